// Stand-in for the host (Minecraft 1.21.1): the number and UUID tags, one immutable value each.
package net.minecraft.nbt;

record ValueTag(Object value, int getId) implements Tag {
    @Override
    public String getAsString() { return String.valueOf(value); }

    @Override
    public Tag copy() { return this; }
}
