// Stand-in for the host (Mojang's blaze3d): render state; the stand-in does no GL work.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static void runAsFancy(Runnable action) { action.run(); }

    public static void setShaderColor(float red, float green, float blue, float alpha) {}

    public static void enableDepthTest() {}
}
