// Stand-in for the host (Minecraft 1.21.1): a position in the world.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
}
