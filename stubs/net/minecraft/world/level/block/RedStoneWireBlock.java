// Stand-in for Minecraft's RedStoneWireBlock: dust carrying POWER 0..15.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class RedStoneWireBlock extends Block {
    public static final IntegerProperty f_55500_ = BlockStateProperties.f_61426_;

    /**
     * Only POWER here; the game's dust also has four side-connection properties.
     */
    public RedStoneWireBlock(String path) {
        super(path);
        with(f_55500_, 0);
    }
}
