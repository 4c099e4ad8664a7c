// Stand-in for Forge's note block events: a note about to play (cancellable).
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class NoteBlockEvent extends BlockEvent {
    public NoteBlockEvent(Level level, BlockPos pos) { super(level, pos); }

    public static class Play extends NoteBlockEvent {
        public Play(Level level, BlockPos pos) { super(level, pos); }
    }
}
