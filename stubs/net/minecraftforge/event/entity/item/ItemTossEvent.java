// Stand-in for Forge's item toss event (cancellable: the tossed item is not spawned).
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityEvent;

public class ItemTossEvent extends EntityEvent {
    private final Player player;

    public ItemTossEvent(ItemEntity item, Player player) {
        super(item);
        this.player = player;
    }

    @Override
    public ItemEntity getEntity() { return (ItemEntity) super.getEntity(); }

    public Player getPlayer() { return player; }
}
