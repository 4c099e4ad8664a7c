// Stand-in for Forge's event when a carried stack is put onto a slot's stack (cancellable).
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.eventbus.api.Event;

public class ItemStackedOnOtherEvent extends Event {
    private final Slot slot;
    private final Player player;

    public ItemStackedOnOtherEvent(Slot slot, Player player) {
        this.slot = slot;
        this.player = player;
    }

    public Slot getSlot() { return slot; }

    public Player getPlayer() { return player; }
}
