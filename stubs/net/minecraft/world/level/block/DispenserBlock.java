// Stand-in for Minecraft's DispenserBlock: a dispenser or dropper, TRIGGERED while fired.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class DispenserBlock extends Block {
    public DispenserBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61360_, false);
    }
}
