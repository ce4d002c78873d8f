// Stand-in for the host (Minecraft 1.21.1): a string tag.
package net.minecraft.nbt;

public record StringTag(String getAsString) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override
    public int getId() { return TAG_STRING; }

    @Override
    public Tag copy() { return this; }
}
