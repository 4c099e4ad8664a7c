// Stand-in for Minecraft's container menu: the player inventory's slots, the carried stack and the click that moves stacks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemStackedOnOtherEvent;

public class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private final Inventory inventory;

    public AbstractContainerMenu(Inventory inventory) {
        this.inventory = inventory;
        for (int i = 0; i < 36; i++) f_38839_.add(new Slot(inventory, i));
    }

    public ItemStack m_142621_() { return carried; }

    /** Sends the changed slots to the client: here the client copy is kept in step after each tick. */
    public void m_38946_() {}

    /** A left click on a slot: take, put, or swap with the carried stack (a stack put onto another posts ItemStackedOnOtherEvent). */
    public void clicked(int slotIndex, Player player) {
        Slot slot = f_38839_.get(slotIndex);
        ItemStack there = inventory.m_8020_(slot.m_150661_());
        if (!carried.m_41619_() && !there.m_41619_()
                && MinecraftForge.EVENT_BUS.post(new ItemStackedOnOtherEvent(slot, player))) return;
        inventory.m_6836_(slot.m_150661_(), carried);
        carried = there;
    }
}
