// Stand-in for the host (Minecraft 1.21.1): world data that is saved with the world.
package net.minecraft.world.level.saveddata;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public void setDirty() { dirty = true; }

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

    /** The third field is the data fixer type on the real host; the stand-in runs no data fixers. */
    public record Factory<T extends SavedData>(Supplier<T> constructor,
            BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer, Object type) {
    }
}
