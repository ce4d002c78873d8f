// Stand-in for the host (Minecraft 1.21.1): what using an item did, and the stack it left.
package net.minecraft.world;

public record InteractionResultHolder<T>(boolean success, T getObject) {
    /**
     * clientSide is ignored; Minecraft returns CONSUME on the server.
     */
    public static <T> InteractionResultHolder<T> sidedSuccess(T object, boolean clientSide) { return new InteractionResultHolder<>(true, object); }

    public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(false, object); }
}
