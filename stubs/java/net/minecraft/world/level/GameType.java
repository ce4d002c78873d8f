// Stand-in for the host (Minecraft 1.21.1): the game modes.
package net.minecraft.world.level;

public enum GameType {
    /**
     * Minecraft also has ADVENTURE, which this stub lacks.
     */
    SURVIVAL, CREATIVE, SPECTATOR
}
