// Stand-in for the host (Minecraft 1.21.1): the players who joined, with join, leave and respawn.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>(), away = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public ServerPlayer getPlayer(UUID id) { return players.get(id); }

    public List<ServerPlayer> getPlayers() { return List.copyOf(players.values()); }

    /** Joins an offline-mode player; one who was here before comes back with their data. */
    public ServerPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = away.containsKey(id) ? away.remove(id)
                : new ServerPlayer(server, server.overworld(), new GameProfile(id, name));
        players.put(id, player);
        Minecraft client = Minecraft.getInstance(); // in single-player, the first player to join plays the client
        if (client.level != null && client.player == null) client.player = player;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(ServerPlayer player) { away.put(player.getUUID(), players.remove(player.getUUID())); }

    /** After death: a new player object takes the old one's place, as the real respawn does. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), old.getGameProfile());
        player.setGameMode(old.gameMode());
        // wasDeath is always true here; Minecraft passes false for the respawn on leaving the End.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        players.put(player.getUUID(), player);
        if (Minecraft.getInstance().player == old) Minecraft.getInstance().player = player;
        return player;
    }
}
