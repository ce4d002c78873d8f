// Stand-in for the host (Minecraft 1.21.1): the entity types the mod names, with their size and health.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6f, 1.95f, 20);
    public static final EntityType<LivingEntity> ELDER_GUARDIAN = register("elder_guardian", LivingEntity::new, 1.9975f, 1.9975f, 80);
    public static final EntityType<LivingEntity> EVOKER = register("evoker", LivingEntity::new, 0.6f, 1.95f, 24);
    public static final EntityType<LivingEntity> RAVAGER = register("ravager", LivingEntity::new, 1.95f, 2.2f, 100);
    public static final EntityType<LivingEntity> WARDEN = register("warden", LivingEntity::new, 0.9f, 2.9f, 500);
    public static final EntityType<LivingEntity> WITHER = register("wither", LivingEntity::new, 0.9f, 3.5f, 300);
    public static final EntityType<LivingEntity> ENDER_DRAGON = register("ender_dragon", LivingEntity::new, 16.0f, 8.0f, 200);

    private final BiFunction<EntityType<T>, Level, T> factory;
    /**
     * The host keeps max health in each entity's attributes, not on its type; here the type
     * carries it and a living entity starts at it.
     */
    private final float width, height, maxHealth;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, float width, float height, float maxHealth) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory,
            float width, float height, float maxHealth) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.parse(name), new EntityType<>(factory, width, height, maxHealth));
    }

    public T create(Level level) { return factory.apply(this, level); }

    float width() { return width; }

    float height() { return height; }

    float maxHealth() { return maxHealth; }
}
