// Stand-in for the host (NeoForge 21.1): the kinds of config file.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        /**
         * This stub has only COMMON; NeoForge also has CLIENT and SERVER.
         */
        COMMON
    }
}
