// Stand-in for the host (NeoForge 21.1): damage is about to reach an entity; canceling stops it.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class LivingIncomingDamageEvent extends EntityEvent implements ICancellableEvent {
    /**
     * This stub ignores the container; NeoForge's event exposes its source and amount.
     */
    public LivingIncomingDamageEvent(LivingEntity entity, DamageContainer container) { super(entity); }
}
