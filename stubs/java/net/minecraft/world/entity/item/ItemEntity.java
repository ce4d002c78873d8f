// Stand-in for the host (Minecraft 1.21.1): an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        // getType() gives null here; Minecraft gives EntityType.ITEM.
        super(null, level);
        setPos(new Vec3(x, y, z));
        this.item = item;
    }

    public ItemStack getItem() { return item; }
}
