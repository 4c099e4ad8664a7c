// Stand-in for Minecraft's compound NBT tag (type 10): named tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() { return 10; }

    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    /** The compound under the key, or a new detached one. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The list under the key if its elements have the type, else a new empty one. */
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == type) ? l : new ListTag();
    }

    public CompoundTag m_128391_(CompoundTag other) {
        other.tags.forEach((k, v) -> tags.put(k, v.m_6426_()));
        return this;
    }

    @Override
    public CompoundTag m_6426_() { return new CompoundTag().m_128391_(this); }

    @Override
    public String toString() { return tags.toString(); }
}
