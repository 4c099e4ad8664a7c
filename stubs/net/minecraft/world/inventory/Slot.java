// Stand-in for Minecraft's container slot: its container and index there.
package net.minecraft.world.inventory;

public class Slot {
    public final Object f_40218_;
    private final int index;

    public Slot(Object container, int index) {
        this.f_40218_ = container;
        this.index = index;
    }

    public int m_150661_() { return index; }
}
