// Stand-in for Minecraft's RedstoneLampBlock: the lamp, LIT while on.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class RedstoneLampBlock extends Block {
    public RedstoneLampBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61443_, false);
    }
}
