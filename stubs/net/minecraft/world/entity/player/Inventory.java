// Stand-in for Minecraft's player inventory: 36 main slots (0-8 the hotbar), armour and the offhand, and the selected slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[41];
    public int f_35977_;

    public Inventory(Player player) { Arrays.fill(items, ItemStack.f_41583_); }

    public ItemStack m_8020_(int slot) { return items[slot]; }

    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    public int m_6643_() { return items.length; }

    public ItemStack m_36056_() { return items[f_35977_]; }

    /** Puts the stack into the first empty main slot; false when full. */
    public boolean m_150079_(ItemStack stack) {
        for (int i = 0; i < 36; i++) {
            if (items[i].m_41619_()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }

    public void copyFrom(Inventory other) {
        System.arraycopy(other.items, 0, items, 0, items.length);
        f_35977_ = other.f_35977_;
    }
}
