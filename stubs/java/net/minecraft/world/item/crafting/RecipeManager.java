// Stand-in for the host (Minecraft 1.21.1): loads every data/<ns>/recipe/*.json on the classpath.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<ShapelessRecipe>> recipes = new LinkedHashMap<>();

    public RecipeManager() {
        ResourceManager.listJson("data", "recipe").forEach((id, file) -> {
            try (Reader reader = Files.newBufferedReader(file)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Only shapeless crafting recipes are loaded; the host also loads shaped, smelting
                // and other recipe types.
                if (!json.get("type").getAsString().equals("minecraft:crafting_shapeless")) return;
                List<Set<Item>> ingredients = new ArrayList<>();
                for (JsonElement e : json.getAsJsonArray("ingredients")) {
                    JsonObject ingredient = e.getAsJsonObject();
                    ingredients.add(ingredient.has("tag") ? tag(ingredient.get("tag").getAsString()) : Set.of(item(ingredient.get("item").getAsString())));
                }
                JsonObject result = json.getAsJsonObject("result");
                ItemStack stack = new ItemStack(item(result.get("id").getAsString()), result.has("count") ? result.get("count").getAsInt() : 1);
                recipes.put(id, new RecipeHolder<>(id, new ShapelessRecipe(ingredients, stack)));
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
        });
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) throw new IllegalArgumentException("Unknown item: " + id);
        return item;
    }

    /** The items of data/<ns>/tags/item/<name>.json, following nested #tags. */
    private static Set<Item> tag(String id) throws IOException {
        ResourceLocation tag = ResourceLocation.parse(id);
        Set<Item> items = new HashSet<>();
        // Reads only the first copy of the tag file on the classpath, while the host merges a
        // tag's entries from every pack.
        try (InputStream in = RecipeManager.class.getResourceAsStream("/data/" + tag.namespace() + "/tags/item/" + tag.path() + ".json")) {
            if (in == null) throw new IllegalArgumentException("Unknown item tag: " + id);
            for (JsonElement value : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                String name = value.getAsString();
                if (name.startsWith("#")) items.addAll(tag(name.substring(1))); else items.add(item(name));
            }
        }
        return items;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    @SuppressWarnings("unchecked")
    public <T> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, CraftingInput input, Level level) {
        // The type and level are ignored: the first loaded shapeless recipe that matches the grid
        // is returned, in id order, whereas the host searches only recipes of the given type.
        return recipes.values().stream().filter(r -> r.value().matches(input)).map(r -> (RecipeHolder<T>) r).findFirst();
    }
}
