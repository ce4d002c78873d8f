// Stand-in for the host (Minecraft 1.21.1): the key of one kind of item stack data.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
