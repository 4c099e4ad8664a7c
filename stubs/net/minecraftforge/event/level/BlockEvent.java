// Stand-in for Forge's block events: the neighbour notification (cancellable).
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;

    public BlockEvent(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public net.minecraft.world.level.LevelAccessor getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    /**
     * Forge's also gives the notified sides; this one does not.
     */
    public static class NeighborNotifyEvent extends BlockEvent {
        public NeighborNotifyEvent(Level level, BlockPos pos) { super(level, pos); }
    }
}
