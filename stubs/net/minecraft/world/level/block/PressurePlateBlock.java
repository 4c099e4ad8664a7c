// Stand-in for Minecraft's PressurePlateBlock: a pressure plate, POWERED while pressed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class PressurePlateBlock extends Block {
    public PressurePlateBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61448_, false);
    }
}
