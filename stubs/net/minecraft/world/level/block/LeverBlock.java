// Stand-in for Minecraft's LeverBlock: a lever, POWERED while on.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class LeverBlock extends Block {
    public LeverBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61448_, false);
    }
}
