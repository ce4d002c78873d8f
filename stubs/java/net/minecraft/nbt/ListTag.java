// Stand-in for the host (Minecraft 1.21.1): a list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public String getString(int index) { return get(index) instanceof StringTag s ? s.getAsString() : ""; }

    /**
     * An out-of-range index throws here, unlike Minecraft, which returns an empty compound.
     */
    public CompoundTag getCompound(int index) { return get(index) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override
    public int getId() { return TAG_LIST; }

    @Override
    public String getAsString() { return toString(); }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
