// Stand-in for the host (Minecraft 1.21.1): an item and the behaviour its stacks share.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    final int maxStackSize;

    /**
     * Only the stack size is kept; fire resistance and rarity are dropped, which the host stores
     * as item components.
     */
    public Item(Properties properties) { maxStackSize = properties.maxStackSize; }

    @Override
    public Item asItem() { return this; }

    public Component getName(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return Component.translatable("item." + id.namespace() + "." + id.path());
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public boolean onDroppedByPlayer(ItemStack stack, Player player) { return true; }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    /**
     * Always false here; the host's default is true for enchanted stacks.
     */
    public boolean isFoil(ItemStack stack) { return false; }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        private int maxStackSize = 64;
        private boolean fireResistant;
        private Rarity rarity = Rarity.COMMON;

        public Properties stacksTo(int size) { maxStackSize = size; return this; }

        public Properties fireResistant() { fireResistant = true; return this; }

        public Properties rarity(Rarity rarity) { this.rarity = rarity; return this; }
    }
}
