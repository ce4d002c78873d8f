// Stand-in for the host (NeoForge 21.1): sends a payload to a player's client over a loopback connection.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PacketDistributor {
    record Channel<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    static final Map<CustomPacketPayload.Type<?>, Channel<?>> TO_CLIENT = new HashMap<>();

    /** Encodes the payload with its registered codec; for the client's own player, decodes it and hands it to the
     *  client's handler. A player with no connection (one who never joined, such as a fake player) gets nothing. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player.server.getPlayerList().getPlayer(player.getUUID()) != player) return;
        deliver(TO_CLIENT.get(payload.type()), payload, player);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Channel<T> channel, CustomPacketPayload payload, ServerPlayer player) {
        if (channel == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.server.overworld().registryAccess());
        try {
            channel.codec().encode(buffer, (T) payload);
            // This stub runs the handler at once on the calling thread; NeoForge sends the payload
            // over the network and handles it later on the client.
            if (player == Minecraft.getInstance().player) channel.handler().handle(channel.codec().decode(buffer), new IPayloadContext() {});
        } finally {
            buffer.release();
        }
    }
}
