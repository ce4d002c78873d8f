// Stand-in for the host (NeoForge 21.1): makes fake players.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    /**
     * This stub makes a new player on every call; NeoForge reuses one per level and profile.
     */
    public static FakePlayer get(ServerLevel level, GameProfile profile) { return new FakePlayer(level, profile); }
}
