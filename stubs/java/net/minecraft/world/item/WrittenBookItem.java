// Stand-in for the host (Minecraft 1.21.1): the written book item.
package net.minecraft.world.item;

public class WrittenBookItem extends Item {
    /**
     * Adds nothing to Item here; Minecraft's shows the book title as its name.
     */
    public WrittenBookItem(Properties properties) { super(properties); }
}
