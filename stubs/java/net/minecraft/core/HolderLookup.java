// Stand-in for the host (Minecraft 1.21.1): lookups of registry entries; the stand-in's data needs none.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
