// Stand-in for Minecraft's NoteBlock: a note block, POWERED while it receives power; a rising signal plays it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class NoteBlock extends Block {
    public NoteBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61448_, false);
    }

    /** A rising redstone signal plays the note (a block event), as the game does. */
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
        boolean power = level.m_276867_(pos);
        if (power == state.m_61143_(BlockStateProperties.f_61448_)) return;
        if (power) level.m_7696_(pos, this, 0, 0);
        level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61448_, power), 3);
    }
}
