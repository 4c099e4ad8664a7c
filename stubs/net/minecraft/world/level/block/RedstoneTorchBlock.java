// Stand-in for Minecraft's RedstoneTorchBlock: a redstone torch (standing or on a wall), LIT by default.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class RedstoneTorchBlock extends Block {
    public RedstoneTorchBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61443_, true);
    }
}
