// Stand-in for the host (Minecraft 1.21.1): a packet buffer over Netty's, with var-ints, strings and ids.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;

public class RegistryFriendlyByteBuf {
    private final ByteBuf buffer;

    /**
     * The registry provider is ignored here, whereas Minecraft's buffer keeps it for
     * registry-aware codecs.
     */
    public RegistryFriendlyByteBuf(ByteBuf buffer, HolderLookup.Provider registries) { this.buffer = buffer; }

    public void clear() { buffer.clear(); }

    public boolean release() { return buffer.release(); }

    public void writeBoolean(boolean value) { buffer.writeBoolean(value); }

    public boolean readBoolean() { return buffer.readBoolean(); }

    public RegistryFriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
            byte b = buffer.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public RegistryFriendlyByteBuf writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        buffer.writeBytes(bytes);
        return this;
    }

    /**
     * Only the readable byte count bounds the length here; Minecraft also rejects strings over its
     * 32767 character limit.
     */
    public String readUtf() {
        int length = readVarInt();
        if (length < 0 || length > buffer.readableBytes()) throw new IllegalArgumentException("Bad string length " + length);
        byte[] bytes = new byte[length];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void writeResourceLocation(ResourceLocation id) { writeUtf(id.toString()); }

    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }
}
