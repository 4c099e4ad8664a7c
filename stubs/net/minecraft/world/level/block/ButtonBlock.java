// Stand-in for Minecraft's ButtonBlock: a button, POWERED while pressed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class ButtonBlock extends Block {
    public ButtonBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61448_, false);
    }
}
