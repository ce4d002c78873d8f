// Stand-in for the host (NeoForge 21.1): a config's values with defaults and validators.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /**
     * Takes the file's values; a list element that fails its validator is dropped, and a list left empty keeps its
     * default, as NeoForge corrects a config.
     */
    public void load(Config config, String file) {
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            if (raw == null) continue;
            if (!(raw instanceof List<?> list)) {
                LogUtils.getLogger().warn("{}: {} is not a list, keeping the default", file, value.path);
                continue;
            }
            List<Object> kept = new ArrayList<>();
            for (Object element : list) {
                if (value.elementValidator.test(element)) kept.add(element);
                else LogUtils.getLogger().warn("{}: dropping invalid entry {} of {}", file, element, value.path);
            }
            if (kept.isEmpty()) LogUtils.getLogger().warn("{}: {} may not be empty, keeping the default", file, value.path);
            else value.set(kept);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** The comment goes above the value in the file NeoForge writes; the stand-in only reads files. */
        public Builder comment(String... lines) { return this; }

        /**
         * This stub ignores newElementSupplier, which NeoForge uses for new list entries.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            ConfigValue<List<? extends T>> value = new ConfigValue<>(path, defaultValue, elementValidator);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final Predicate<Object> elementValidator;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> elementValidator) {
            this.path = path;
            this.elementValidator = elementValidator;
            value = defaultValue;
        }

        @SuppressWarnings("unchecked")
        void set(Object loaded) { value = (T) loaded; }

        /**
         * This stub gives the default before any load; NeoForge throws when the config is not
         * loaded yet.
         */
        public T get() { return value; }
    }
}
