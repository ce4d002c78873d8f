// Stand-in for the host (Minecraft 1.21.1): finds the resource and data pack files on the classpath.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class ResourceManager {
    /** Every ROOT/namespace/FOLDER/name.json (ROOT: assets or data), by namespace:name. */
    public static Map<ResourceLocation, Path> listJson(String root, String folder) {
        Map<ResourceLocation, Path> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(root))) {
                // Only directory roots on the classpath are scanned, so resources inside a jar are
                // skipped, whereas the host reads packs from jars and folders alike.
                if (!url.getProtocol().equals("file")) continue;
                try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                    for (Path namespace : namespaces.toList()) {
                        Path dir = namespace.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            files.filter(f -> f.toString().endsWith(".json")).forEach(f -> found.put(ResourceLocation.fromNamespaceAndPath(
                                    namespace.getFileName().toString(), dir.relativize(f).toString().replace('\\', '/').replaceAll("\\.json$", "")), f));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
