// Stand-in for Forge's hand swap event (cancellable: the hands stay).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingSwapItemsEvent extends LivingEvent {
    public LivingSwapItemsEvent(LivingEntity entity) { super(entity); }

    public static class Hands extends LivingSwapItemsEvent {
        public Hands(LivingEntity entity) { super(entity); }
    }
}
