// Stand-in for the host (Minecraft 1.21.1): 36 main slots (0-8 hotbar), 4 armour slots and the offhand at 40.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    static final int SLOT_OFFHAND = 40;
    private static final int MAIN = 36;
    private final ItemStack[] items = new ItemStack[41];
    private final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        clearContent();
    }

    public int getContainerSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }

    public int getFreeSlot() {
        for (int i = 0; i < MAIN; i++) if (items[i].isEmpty()) return i;
        return -1;
    }

    /** Merges into stacks of the same item, then fills the first empty main slots; false when nothing fits. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        // Merges only into main slots; Minecraft tries the selected slot and offhand first.
        for (int i = 0; i < MAIN && !stack.isEmpty(); i++) {
            ItemStack held = items[i];
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.setCount(held.getCount() + moved);
                stack.setCount(stack.getCount() - moved);
            }
        }
        for (int free; !stack.isEmpty() && (free = getFreeSlot()) >= 0; ) {
            items[free] = stack.copy();
            items[free].setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
            stack.setCount(stack.getCount() - items[free].getCount());
        }
        return stack.getCount() < before;
    }

    /** Marks the inventory for saving on the real host; the stand-in keeps it in memory. */
    public void setChanged() {}

    public void tick() {
        for (int i = 0; i < items.length; i++) items[i].inventoryTick(player.level(), player, i, i == selected);
    }
}
