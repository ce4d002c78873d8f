// Stand-in for the host (Minecraft 1.21.1): an arrow shot by its owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends Entity {
    public Arrow(Level level, LivingEntity owner, ItemStack pickup, ItemStack weapon) {
        super(null, level);
        // Starts at the owner's feet; Minecraft places it at eye height.
        setPos(owner.position());
    }
}
