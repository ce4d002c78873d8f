// Stand-in for the host (Minecraft 1.21.1): a compound tag, named tags by key.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private static final int BYTE = 1, INT = 3, FLOAT = 5, UUID_ID = 11;
    private final Map<String, Tag> tags = new HashMap<>();

    public boolean contains(String key) { return tags.containsKey(key); }

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public void remove(String key) { tags.remove(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getFirst().getId() == type) ? l : new ListTag();
    }

    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }

    public void putBoolean(String key, boolean value) { put(key, new ValueTag(value, BYTE)); }

    public boolean getBoolean(String key) { return value(key, BYTE) instanceof Boolean b && b; }

    public void putInt(String key, int value) { put(key, new ValueTag(value, INT)); }

    public int getInt(String key) { return value(key, INT) instanceof Integer i ? i : 0; }

    public void putFloat(String key, float value) { put(key, new ValueTag(value, FLOAT)); }

    public float getFloat(String key) { return value(key, FLOAT) instanceof Float f ? f : 0.0f; }

    public void putUUID(String key, UUID value) { put(key, new ValueTag(value, UUID_ID)); }

    public boolean hasUUID(String key) { return value(key, UUID_ID) != null; }

    /**
     * Missing or mistyped keys give null; Minecraft throws, so check hasUUID first.
     */
    public UUID getUUID(String key) { return (UUID) value(key, UUID_ID); }

    /**
     * Needs the exact stored type, so an int read by getFloat gives 0; Minecraft converts numbers.
     */
    private Object value(String key, int type) { return tags.get(key) instanceof ValueTag v && v.getId() == type ? v.value() : null; }

    @Override
    public int getId() { return TAG_COMPOUND; }

    /**
     * Gives Java's map text, not Minecraft's SNBT.
     */
    @Override
    public String getAsString() { return tags.toString(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }
}
