// Stand-in for the host (Minecraft 1.21.1): the saved data of one world, one instance per name.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> data = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        // This stub never reads saved data or uses the deserializer; the host loads a saved file
        // before it falls back to the constructor.
        return (T) data.computeIfAbsent(name, ignored -> factory.constructor().get());
    }
}
