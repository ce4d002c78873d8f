// Stand-in for the host (NeoForge 21.1): one hit's damage as it passes the damage events.
package net.neoforged.neoforge.common.damagesource;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
    private final DamageSource source;
    private float newDamage;

    public DamageContainer(DamageSource source, float amount) {
        this.source = source;
        newDamage = amount;
    }

    public DamageSource getSource() { return source; }

    public float getNewDamage() { return newDamage; }

    public void setNewDamage(float damage) { newDamage = damage; }

    /** The stand-in's entities have no armour or absorption, so nothing reduces a hit. */
    public float getReduction(Reduction type) { return 0.0f; }

    public enum Reduction {
        ABSORPTION
    }
}
