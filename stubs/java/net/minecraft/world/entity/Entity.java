// Stand-in for the host (Minecraft 1.21.1): an entity with its type, world, name and persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private CompoundTag persistentData = new CompoundTag();
    private Component customName;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean silent;
    protected UUID uuid = UUID.randomUUID();
    public int tickCount, invulnerableTime;
    public float fallDistance;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public MinecraftServer getServer() { return level.getServer(); }

    public UUID getUUID() { return uuid; }

    public CompoundTag getPersistentData() { return persistentData; }

    public boolean hasCustomName() { return customName != null; }

    public Component getCustomName() { return customName; }

    public void setCustomName(Component name) { customName = name; }

    public Vec3 position() { return position; }

    public void setPos(Vec3 position) { this.position = position; }

    public void setSilent(boolean silent) { this.silent = silent; }

    public float getBbWidth() { return type.width(); }

    public float getBbHeight() { return type.height(); }

    /** One game tick: the time a hit keeps the entity invulnerable counts down. */
    public void tick() {
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
    }

    /**
     * Writes only the UUID, the NeoForge data and the name as plain text; the host also saves
     * position, motion and more, and stores the name as JSON text, so any styling is lost here.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        tag.put("NeoForgeData", persistentData.copy());
        if (customName != null) tag.putString("CustomName", customName.getString());
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = tag.getUUID("UUID");
        persistentData = tag.getCompound("NeoForgeData").copy();
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
    }
}
