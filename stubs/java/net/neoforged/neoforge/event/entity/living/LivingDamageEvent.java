// Stand-in for the host (NeoForge 21.1): damage is dealt to an entity (Pre may change it; Post reports it).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.EntityEvent;

/**
 * Extends EntityEvent directly, so getEntity here returns Entity; on the host these events extend
 * LivingEvent, whose getEntity returns LivingEntity.
 */
public abstract class LivingDamageEvent extends EntityEvent {
    protected final DamageContainer container;

    LivingDamageEvent(LivingEntity entity, DamageContainer container) {
        super(entity);
        this.container = container;
    }

    public DamageSource getSource() { return container.getSource(); }

    public float getNewDamage() { return container.getNewDamage(); }

    public static class Pre extends LivingDamageEvent {
        public Pre(LivingEntity entity, DamageContainer container) { super(entity, container); }

        public void setNewDamage(float damage) { container.setNewDamage(damage); }
    }

    public static class Post extends LivingDamageEvent {
        public Post(LivingEntity entity, DamageContainer container) { super(entity, container); }

        public float getReduction(DamageContainer.Reduction type) { return container.getReduction(type); }
    }
}
