// Stand-in for Minecraft's NoteBlock: a note block, POWERED while it receives power.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class NoteBlock extends Block {
    public NoteBlock(String path) {
        super(path);
        with(BlockStateProperties.f_61448_, false);
    }
}
