// Stand-in for the host (Minecraft 1.21.1): shared vanilla texts.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");
}
