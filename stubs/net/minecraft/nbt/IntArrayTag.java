// Stand-in for Minecraft's int-array NBT tag (type 11).
package net.minecraft.nbt;

public record IntArrayTag(int[] value) implements Tag {
    @Override
    public byte m_7060_() { return 11; }

    @Override
    public Tag m_6426_() { return new IntArrayTag(value.clone()); }
}
