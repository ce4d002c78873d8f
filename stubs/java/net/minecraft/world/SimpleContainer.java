// Stand-in for the host (Minecraft 1.21.1): a plain container of slots, such as a chest's.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) { return items[slot]; }

    /**
     * Neither caps the count nor calls setChanged, as Minecraft does.
     */
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack removed = items[slot];
        items[slot] = ItemStack.EMPTY;
        return removed;
    }
}
