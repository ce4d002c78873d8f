/*
 * Holds each player's pending kill credits in overworld saved data until they are claimed. A
 * credit pairs an entity id with a custom name. add puts a credit into the player's set, and take
 * removes and returns the whole set. save writes each player's UUID string as a key for a list of
 * compounds with "entity" and "name" strings, and load rebuilds the sets from that list.
 */
package dev.brimerel.oathledger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

final class KillCredits extends SavedData {
    /**
     * Record equality compares both fields, so the same entity with the same name is kept only
     * once in a player's set.
     */
    record Credit(String entityId, String customName) {
    }

    private final Map<UUID, Set<Credit>> pending = new HashMap<>();

    static KillCredits get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(KillCredits::new, KillCredits::load, null),
            "oathledger_kill_credits"
        );
    }

    static KillCredits load(CompoundTag tag, HolderLookup.Provider registries) {
        KillCredits data = new KillCredits();
        for (String key : tag.getAllKeys()) {
            UUID player;
            try {
                // Keys that do not parse as UUIDs are skipped, and the rest of the tag still
                // loads.
                player = UUID.fromString(key);
            } catch (IllegalArgumentException ignored) {
                continue;
            }
            // Asking for compound elements gives an empty list when the stored value is some other
            // type, so that player ends up with an empty set.
            ListTag entries = tag.getList(key, Tag.TAG_COMPOUND);
            Set<Credit> credits = new HashSet<>();
            for (int i = 0; i < entries.size(); i++) {
                CompoundTag entry = entries.getCompound(i);
                // A missing "entity" or "name" field reads as an empty string.
                credits.add(new Credit(entry.getString("entity"), entry.getString("name")));
            }
            data.pending.put(player, credits);
        }
        return data;
    }

    void add(UUID player, Credit credit) {
        // The data is marked dirty only when the set actually gained the credit, so a duplicate
        // add does not schedule a write.
        if (pending.computeIfAbsent(player, ignored -> new HashSet<>()).add(credit)) {
            setDirty();
        }
    }

    Set<Credit> take(UUID player) {
        Set<Credit> result = pending.remove(player);
        if (result == null) {
            // An immutable empty set is returned for a player with nothing pending, and nothing is
            // marked dirty.
            return Set.of();
        }
        setDirty();
        // The set returned is the one just removed from the map, so the caller gets it without a
        // copy.
        return result;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        pending.forEach((player, credits) -> {
            ListTag entries = new ListTag();
            for (Credit credit : credits) {
                CompoundTag entry = new CompoundTag();
                entry.putString("entity", credit.entityId());
                entry.putString("name", credit.customName());
                entries.add(entry);
            }
            tag.put(player.toString(), entries);
        });
        return tag;
    }
}
