// Stand-in for the host (Minecraft 1.21.1): a text style, a colour and the strikethrough format.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean isStrikethrough) {
    public static final Style EMPTY = new Style(null, false);

    Style applyFormat(ChatFormatting format) {
        // Any other format, even BOLD, becomes the colour here.
        return format == ChatFormatting.STRIKETHROUGH ? new Style(color, true) : new Style(format, isStrikethrough);
    }
}
