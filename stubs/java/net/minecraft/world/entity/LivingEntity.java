// Stand-in for the host (Minecraft 1.21.1): an entity with health that takes damage and dies.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private float health, lastHurt;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = type == null ? 20.0f : type.maxHealth();
    }

    public float getHealth() { return health; }

    public boolean isAlive() { return health > 0; }

    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            container.setNewDamage(amount - lastHurt);
        } else invulnerableTime = 20;
        lastHurt = amount;
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        // No armour or absorption reduces the damage and health is not clamped, so it can fall
        // below zero; the host applies both.
        health -= container.getNewDamage();
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
        if (!isAlive()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        health = 0;
        // A cancelled death event is ignored here, whereas on the host it leaves the entity alive.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
    }

    @Override
    public CompoundTag saveWithoutId(CompoundTag tag) {
        super.saveWithoutId(tag).putFloat("Health", health);
        return tag;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        health = tag.getFloat("Health");
    }
}
