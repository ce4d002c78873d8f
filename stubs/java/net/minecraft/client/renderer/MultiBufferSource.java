// Stand-in for the host (Minecraft 1.21.1): vertex buffers by render type; the stand-in draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

public interface MultiBufferSource {
    static BufferSource immediate(ByteBufferBuilder memory) { return new BufferSource(); }

    class BufferSource implements MultiBufferSource {
        public void endBatch() {}
    }
}
