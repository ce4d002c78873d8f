// Stand-in for the host (Minecraft 1.21.1): the server's world.
package net.minecraft.server.level;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final DamageSources damageSources = new DamageSources();

    public ServerLevel(MinecraftServer server) { super(server, false); }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public DamageSources damageSources() { return damageSources; }

    public RecipeManager getRecipeManager() { return getServer().getRecipeManager(); }

    /**
     * Every level here shares one provider object, unlike Minecraft, where it gives its server's
     * registry access.
     */
    public HolderLookup.Provider registryAccess() { return REGISTRIES; }
}
