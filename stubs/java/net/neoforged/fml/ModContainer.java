// Stand-in for the host (NeoForge 21.1): one loaded mod; loads its configs from <game dir>/config.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Path gameDir;

    public ModContainer(String modId, Path gameDir) {
        this.modId = modId;
        this.gameDir = gameDir;
    }

    /** Reads config/<modid>-<type>.toml when it exists; without it the spec keeps its defaults. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        // This stub reads the file at once and never writes one; NeoForge creates a missing config
        // file filled with defaults.
        Path file = gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            Config config = new TomlParser().parse(reader);
            spec.load(config, file.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
