// Stand-in for the host (Minecraft 1.21.1): one laid-out line of styled text.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public record FormattedCharSequence(String text, Style style) {
    public static FormattedCharSequence forward(String text, Style style) { return new FormattedCharSequence(text, style); }
}
