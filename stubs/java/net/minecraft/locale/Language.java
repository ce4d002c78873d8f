// Stand-in for the host (Minecraft 1.21.1): the translation table that components read when shown.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.FormattedCharSequence;

public abstract class Language {
    private static Language instance = forLocale("en_us");

    public static Language getInstance() { return instance; }

    public static void inject(Language language) { instance = language; }

    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        // Values are stored as written; Minecraft also rewrites %d and %f style placeholders to
        // %s.
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
            output.accept(entry.getKey(), entry.getValue().getAsString());
    }

    /** Every assets/<ns>/lang/en_us.json on the classpath, then the locale's own files over it. */
    public static Language forLocale(String locale) {
        Map<String, String> data = new HashMap<>();
        Map<ResourceLocation, Path> files = ResourceManager.listJson("assets", "lang");
        for (String name : new LinkedHashSet<>(List.of("en_us", locale)))
            files.forEach((id, file) -> {
                if (!id.path().equals(name)) return;
                try (InputStream in = Files.newInputStream(file)) {
                    loadFromJson(in, data::put);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        return new Language() {
            @Override
            public String getOrDefault(String key, String fallback) { return data.getOrDefault(key, fallback); }

            @Override
            public boolean has(String key) { return data.containsKey(key); }

            @Override
            public boolean isDefaultRightToLeft() { return false; }

            // Drops every style, so struck-through or coloured parts come back plain; Minecraft
            // keeps each part's style.
            @Override
            public FormattedCharSequence getVisualOrder(FormattedText text) { return FormattedCharSequence.forward(text.getString(), Style.EMPTY); }

            @Override
            public Map<String, String> getLanguageData() { return data; }
        };
    }

    public abstract String getOrDefault(String key, String fallback);

    public abstract boolean has(String key);

    public abstract boolean isDefaultRightToLeft();

    public abstract FormattedCharSequence getVisualOrder(FormattedText text);

    /** The whole table, for a language that keeps one. */
    public Map<String, String> getLanguageData() { return Map.of(); }
}
