// Stand-in for Minecraft's DoorBlock: one block holding OPEN and POWERED (no upper half).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class DoorBlock extends Block {
    public DoorBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61446_, false).with(BlockStateProperties.f_61448_, false);
    }

    /** setOpen: writes OPEN when it differs. */
    public void m_153165_(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (state.m_60713_(this) && state.m_61143_(BlockStateProperties.f_61446_) != open) {
            level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, open), 10);
        }
    }
}
