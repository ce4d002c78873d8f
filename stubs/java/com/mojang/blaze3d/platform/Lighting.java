// Stand-in for the host (Mojang's blaze3d): lighting set-ups; the stand-in does no GL work.
package com.mojang.blaze3d.platform;

public final class Lighting {
    public static void setupForEntityInInventory() {}

    public static void setupFor3DItems() {}
}
