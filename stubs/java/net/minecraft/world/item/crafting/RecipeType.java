// Stand-in for the host (Minecraft 1.21.1): a kind of recipe; crafting is the only one the mod uses.
package net.minecraft.world.item.crafting;

public final class RecipeType<T> {
    public static final RecipeType<ShapelessRecipe> CRAFTING = new RecipeType<>();
}
