// Stand-in for the host (NeoForge 21.1): a mod's items, put in the item registry as modid:name.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public final class DeferredRegister {
    public static Items createItems(String modId) { return new Items(modId); }

    public static final class Items {
        private final String modId;
        private final Map<String, Entry<?>> entries = new LinkedHashMap<>();

        private Items(String modId) { this.modId = modId; }

        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> factory) {
            Entry<I> entry = new Entry<>(new DeferredItem<>(), factory);
            // This stub lets a repeated name replace the earlier entry; NeoForge throws on a
            // duplicate registration.
            entries.put(name, entry);
            return entry.holder();
        }

        /** Registers the items when the mod's bus starts up; the stand-in's registries are open at once. */
        public void register(IEventBus modBus) {
            entries.forEach((name, entry) -> entry.create(ResourceLocation.fromNamespaceAndPath(modId, name)));
        }

        private record Entry<I extends Item>(DeferredItem<I> holder, Supplier<? extends I> factory) {
            void create(ResourceLocation id) { holder.value = BuiltInRegistries.ITEM.register(id, factory.get()); }
        }
    }
}
