/*
 * Carries one to ninety ledger entries from server to client, each holding an entity id, a display
 * name, a clue and a completion flag. The codec writes a varint count and then each entry's four
 * fields in a fixed order. Decoding reads them back in that same order and passes the list through
 * the constructor, which checks the size range again. Registration binds the type and codec for
 * server-to-client play and forwards each received payload to the consumer last given to
 * setClientHandler.
 */
package dev.brimerel.oathledger;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BookPayload(List<Entry> entries) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<BookPayload> TYPE = new CustomPacketPayload.Type<>(
        ResourceLocation.fromNamespaceAndPath("oathledger", "open_book")
    );

    public record Entry(
        ResourceLocation entityId,
        Component name,
        Component clue,
        boolean completed
    ) {}

    public BookPayload(List<Entry> entries) {
        // List.copyOf gives an unmodifiable copy, so later edits to the caller's list cannot
        // change a payload already built, and a null element fails here.
        entries = List.copyOf(entries);
        // Both ends enforce the range, so an empty list or 91 entries fails when the payload is
        // built rather than on the receiving side.
        if (entries.isEmpty() || entries.size() > 90) {
            throw new IllegalArgumentException("Expected 1..90 ledger entries");
        }
        this.entries = entries;
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, BookPayload> CODEC = new StreamCodec<>() {
        @Override
        public BookPayload decode(RegistryFriendlyByteBuf buf) {
            int size = buf.readVarInt();
            // The count is checked before it sizes the ArrayList, so a bad count cannot request a
            // huge allocation.
            if (size < 1 || size > 90) {
                throw new IllegalArgumentException("Invalid ledger size");
            }
            List<Entry> entries = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                // Java evaluates arguments left to right, so the reads run in the same order
                // encode writes: id, name, clue, flag.
                entries.add(new Entry(
                    buf.readResourceLocation(),
                    ComponentSerialization.STREAM_CODEC.decode(buf),
                    ComponentSerialization.STREAM_CODEC.decode(buf),
                    buf.readBoolean()
                ));
            }
            return new BookPayload(entries);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, BookPayload payload) {
            buf.writeVarInt(payload.entries.size());
            for (Entry entry : payload.entries) {
                buf.writeResourceLocation(entry.entityId);
                ComponentSerialization.STREAM_CODEC.encode(buf, entry.name);
                ComponentSerialization.STREAM_CODEC.encode(buf, entry.clue);
                buf.writeBoolean(entry.completed);
            }
        }
    };

    @Override
    public CustomPacketPayload.Type<BookPayload> type() {
        return TYPE;
    }

    /**
     * Starts as a no-op, so a payload that arrives before a handler is set is dropped instead of
     * causing a NullPointerException.
     */
    private static Consumer<BookPayload> clientHandler = payload -> {};

    public static void setClientHandler(Consumer<BookPayload> handler) {
        // A single static slot, so the last handler set replaces any earlier one.
        clientHandler = handler;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1.0.3")
            .playToClient(TYPE, CODEC, (BookPayload payload, IPayloadContext context) -> clientHandler.accept(payload));
    }
}
