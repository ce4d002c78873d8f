// Stand-in for the host (Minecraft 1.21.1): the damage sources of a world.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;

public class DamageSources {
    public DamageSource playerAttack(Player player) { return new DamageSource(player, player); }

    public DamageSource arrow(Arrow arrow, Entity owner) { return new DamageSource(arrow, owner); }

    public DamageSource generic() { return new DamageSource(null, null); }
}
