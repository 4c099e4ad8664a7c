// Stand-in for Minecraft's item stack: an item and a count.
package net.minecraft.world.item;

/**
 * Unlike the game's stack, it keeps no tag, damage or stack-size limit, and copy duplicates only
 * the item and count.
 */
public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Item item) { this(item, 1); }

    public Item m_41720_() { return item; }

    public int m_41613_() { return count; }

    public void m_41774_(int n) { count -= n; }

    public boolean m_41619_() { return item == Items.f_41852_ || count <= 0; }

    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }

    /** Same item (tags are not modelled), counts aside. */
    public static boolean m_41728_(ItemStack a, ItemStack b) { return a.m_41619_() == b.m_41619_() && (a.m_41619_() || a.item == b.item); }

    @Override
    public String toString() { return m_41619_() ? "empty" : count + " " + item.id(); }
}
