// Stand-in for the host (Minecraft 1.21.1): the vanilla items the mod and its tests name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item BOOK = register("book"), ARROW = register("arrow"), APPLE = register("apple"),
            DIAMOND = register("diamond"), COBBLESTONE = register("cobblestone"), OAK_PLANKS = register("oak_planks"),
            OAK_LOG = register("oak_log"), SPRUCE_LOG = register("spruce_log"),
            STRIPPED_BIRCH_LOG = register("stripped_birch_log"), CRIMSON_STEM = register("crimson_stem");

    private static Item register(String name) {
        // Each is a plain item with default properties, so unlike the host's, the apple here is no
        // food.
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse(name), new Item(new Item.Properties()));
    }
}
