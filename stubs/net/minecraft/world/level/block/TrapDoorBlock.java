// Stand-in for Minecraft's TrapDoorBlock: a trapdoor with OPEN and POWERED.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class TrapDoorBlock extends Block {
    public TrapDoorBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61446_, false).with(BlockStateProperties.f_61448_, false);
    }
}
