// Stand-in for Minecraft's block ray hit: the block, the face entered, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final Direction face;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction face, BlockPos pos, boolean miss) {
        this.pos = pos;
        this.face = face;
        this.miss = miss;
    }

    public BlockPos m_82425_() { return pos; }

    public Direction m_82434_() { return face; }

    @Override
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
