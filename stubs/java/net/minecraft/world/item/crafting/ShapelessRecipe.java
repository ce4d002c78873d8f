// Stand-in for the host (Minecraft 1.21.1): a crafting recipe whose inputs may lie in any arrangement.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Ingredients here are plain item sets matched by backtracking, and matches takes no Level, unlike
 * the host's, which takes the input and a Level.
 */
public final class ShapelessRecipe {
    private final List<Set<Item>> ingredients;
    private final ItemStack result;

    ShapelessRecipe(List<Set<Item>> ingredients, ItemStack result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    /** Every non-empty input matches one ingredient, each used once. */
    boolean matches(CraftingInput input) {
        List<ItemStack> stacks = input.items().stream().filter(s -> !s.isEmpty()).toList();
        return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[stacks.size()]);
    }

    private boolean assign(List<ItemStack> stacks, int ingredient, boolean[] used) {
        if (ingredient == ingredients.size()) return true;
        for (int i = 0; i < stacks.size(); i++) {
            if (used[i] || !ingredients.get(ingredient).contains(stacks.get(i).getItem())) continue;
            used[i] = true;
            if (assign(stacks, ingredient + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
}
