// Stand-in for the host (Minecraft 1.21.1): how rare an item is.
package net.minecraft.world.item;

public enum Rarity {
    /**
     * UNCOMMON, which Minecraft has, is absent here.
     */
    COMMON, RARE, EPIC
}
