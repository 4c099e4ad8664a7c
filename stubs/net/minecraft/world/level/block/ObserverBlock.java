// Stand-in for Minecraft's ObserverBlock: an observer, POWERED while pulsing.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class ObserverBlock extends Block {
    public ObserverBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61448_, false);
    }
}
