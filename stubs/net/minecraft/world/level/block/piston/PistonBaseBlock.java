// Stand-in for Minecraft's PistonBaseBlock: on a neighbour change EXTENDED follows POWERED.
package net.minecraft.world.level.block.piston;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class PistonBaseBlock extends Block {
    public PistonBaseBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61432_, false).with(BlockStateProperties.f_61448_, false);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
        // Copies the stored POWERED into EXTENDED; the game's piston has no POWERED property,
        // reads its neighbours' signal and moves blocks.
        boolean powered = state.m_61143_(BlockStateProperties.f_61448_);
        if (state.m_61143_(BlockStateProperties.f_61432_) != powered) {
            level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61432_, powered), 2);
        }
    }
}
