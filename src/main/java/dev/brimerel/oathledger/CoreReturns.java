/*
 * Keeps a pending count per player in overworld saved data under one fixed name, so the counts
 * survive restarts. add sums into a player's count, and take removes the count and returns it.
 * save and load store each player as a UUID-string key with an int value, and each change marks
 * the data dirty so it is written out.
 */
package dev.brimerel.oathledger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

final class CoreReturns extends SavedData {
    private final Map<UUID, Integer> pending = new HashMap<>();

    static CoreReturns get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(CoreReturns::new, CoreReturns::load, null),
            "oathledger_core_returns"
        );
    }

    static CoreReturns load(CompoundTag tag, HolderLookup.Provider registries) {
        CoreReturns data = new CoreReturns();
        for (String key : tag.getAllKeys()) {
            data.pending.put(UUID.fromString(key), tag.getInt(key));
        }
        return data;
    }

    void add(UUID owner, int count) {
        // merge adds to any existing value, so adding 2 and then 3 for one player leaves 5.
        pending.merge(owner, count, Integer::sum);
        setDirty();
    }

    int take(UUID owner) {
        // The entry is removed, so each count is handed out once; an absent player returns 0
        // without marking the data dirty.
        Integer count = pending.remove(owner);
        if (count == null) {
            return 0;
        }
        setDirty();
        return count;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        pending.forEach((id, count) -> tag.putInt(id.toString(), count));
        return tag;
    }
}
