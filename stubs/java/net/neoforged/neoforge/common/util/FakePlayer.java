// Stand-in for the host (NeoForge 21.1): a server player no one plays; it never joins and its messages go nowhere.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile profile) { super(level.getServer(), level, profile); }

    @Override
    public void sendSystemMessage(Component message) {}
}
