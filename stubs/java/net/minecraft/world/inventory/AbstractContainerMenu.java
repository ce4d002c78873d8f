// Stand-in for the host (Minecraft 1.21.1): an open menu with the stack carried on the cursor.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private ItemStack carried = ItemStack.EMPTY;

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    /** Sends changed slots to the client on the real host; here client and server share them. */
    public void broadcastChanges() {}
}
