// Stand-in for the host (Minecraft 1.21.1): the text colours and formats the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY, GOLD, AQUA, LIGHT_PURPLE, STRIKETHROUGH
}
