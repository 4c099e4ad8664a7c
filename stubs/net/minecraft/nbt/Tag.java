// Stand-in for Minecraft's NBT tag: its type id and a copy.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();

    Tag m_6426_();
}
