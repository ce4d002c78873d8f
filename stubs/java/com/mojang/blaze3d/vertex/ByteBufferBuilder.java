// Stand-in for the host (Mojang's blaze3d): native vertex memory; the stand-in allocates none.
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder implements AutoCloseable {
    public ByteBufferBuilder(int capacity) {}

    @Override
    public void close() {}
}
