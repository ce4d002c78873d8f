// Stand-in for the host (NeoForge 21.1): an item that is there once its register has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class DeferredItem<T extends Item> implements Supplier<T>, ItemLike {
    T value;

    @Override
    public T get() { return value; }

    @Override
    public Item asItem() { return value; }
}
