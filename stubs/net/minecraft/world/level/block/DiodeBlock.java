// Stand-in for Minecraft's DiodeBlock: a repeater or comparator, POWERED while it outputs.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class DiodeBlock extends Block {
    public DiodeBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61448_, false);
    }
}
