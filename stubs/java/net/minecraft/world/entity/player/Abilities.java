// Stand-in for the host (Minecraft 1.21.1): whether a player may fly and is flying.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean mayfly, flying;
}
