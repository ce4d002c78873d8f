// Stand-in for the host (Minecraft 1.21.1): writes a component to a packet and reads back an equal one.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    /**
     * This writes its own layout of key or text, arguments, colour, strikethrough and siblings,
     * whereas Minecraft encodes the component through its NBT codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public Component decode(RegistryFriendlyByteBuf buf) {
            boolean translatable = buf.readBoolean();
            String value = buf.readUtf();
            List<Object> args = new ArrayList<>();
            for (int i = buf.readVarInt(); i > 0; i--) args.add(buf.readBoolean() ? decode(buf) : buf.readUtf());
            MutableComponent c = translatable ? new MutableComponent(value, null, List.copyOf(args)) : Component.literal(value);
            int color = buf.readVarInt();
            c.style = new Style(color == 0 ? null : ChatFormatting.values()[color - 1], buf.readBoolean());
            for (int i = buf.readVarInt(); i > 0; i--) c.siblings.add(decode(buf));
            return c;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, Component component) {
            // Any component that is not a MutableComponent fails this cast; Minecraft's codec
            // takes any component.
            MutableComponent c = (MutableComponent) component;
            buf.writeBoolean(c.key != null);
            buf.writeUtf(c.key != null ? c.key : c.text);
            buf.writeVarInt(c.args.size());
            for (Object arg : c.args) {
                buf.writeBoolean(arg instanceof Component);
                if (arg instanceof Component nested) encode(buf, nested); else buf.writeUtf(String.valueOf(arg));
            }
            buf.writeVarInt(c.style.color() == null ? 0 : c.style.color().ordinal() + 1);
            buf.writeBoolean(c.style.isStrikethrough());
            buf.writeVarInt(c.siblings.size());
            for (Component sibling : c.siblings) encode(buf, sibling);
        }
    };
}
