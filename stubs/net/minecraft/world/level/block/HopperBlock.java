// Stand-in for Minecraft's HopperBlock: ENABLED (true by default) while not locked by power.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class HopperBlock extends Block {
    public static final BooleanProperty f_54022_ = BlockStateProperties.ENABLED;

    public HopperBlock(String path) {
        super(path);
        with(f_54022_, true);
    }
}
