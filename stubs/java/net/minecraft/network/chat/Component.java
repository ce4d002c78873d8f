// Stand-in for the host (Minecraft 1.21.1): a chat component, literal or translated when read.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    Style getStyle();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(null, text, List.of()); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, null, List.of(args)); }

    static MutableComponent empty() { return literal(""); }
}
