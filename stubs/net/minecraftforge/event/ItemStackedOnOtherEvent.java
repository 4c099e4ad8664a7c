// Stand-in for Forge's event when a carried stack is put onto a slot's stack (cancellable).
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class ItemStackedOnOtherEvent extends Event {
    private final ItemStack carried, stackedOn;
    private final Slot slot;
    private final Player player;

    public ItemStackedOnOtherEvent(ItemStack carried, ItemStack stackedOn, Slot slot, Player player) {
        this.carried = carried;
        this.stackedOn = stackedOn;
        this.slot = slot;
        this.player = player;
    }

    public ItemStack getCarriedItem() { return carried; }

    public ItemStack getStackedOnItem() { return stackedOn; }

    public Slot getSlot() { return slot; }

    public Player getPlayer() { return player; }
}
