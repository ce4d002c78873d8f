// Stand-in for the host (Minecraft 1.21.1): a named binary tag value.
package net.minecraft.nbt;

public interface Tag {
    int TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10;

    int getId();

    String getAsString();

    Tag copy();
}
