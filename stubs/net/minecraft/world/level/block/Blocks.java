// Stand-in for Minecraft's Blocks: the blocks the mod, its tags and the console's setblock use.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * These are not entered in the game's block registry; reg keeps them in BY_ID, the map that byId
 * reads.
 */
public final class Blocks {
    private static final Map<ResourceLocation, Block> BY_ID = new HashMap<>();

    public static final Block f_50016_ = reg(new Block("air"));
    public static final Block f_50069_ = reg(new Block("stone"));
    /**
     * A plain block with no properties here, not the game's liquid block with a fluid level.
     */
    public static final Block WATER = reg(new Block("water"));
    /**
     * A plain block; its power of 15 comes from BlockState.signal, not from the block class as in
     * the game.
     */
    public static final Block REDSTONE_BLOCK = reg(new Block("redstone_block"));
    public static final Block f_50174_ = reg(new Block("redstone_ore").with(BlockStateProperties.f_61443_, false));
    public static final Block f_50123_ = reg(new Block("deepslate_redstone_ore").with(BlockStateProperties.f_61443_, false));
    public static final Block LEVER = reg(new LeverBlock("lever"));
    public static final Block REDSTONE_LAMP = reg(new RedstoneLampBlock("redstone_lamp"));
    public static final Block REDSTONE_WIRE = reg(new RedStoneWireBlock("redstone_wire"));
    public static final Block REDSTONE_TORCH = reg(new RedstoneTorchBlock("redstone_torch"));
    public static final Block f_50261_ = reg(new RedstoneTorchBlock("redstone_wall_torch"));
    public static final Block PISTON = reg(new PistonBaseBlock("piston"));
    public static final Block STICKY_PISTON = reg(new PistonBaseBlock("sticky_piston"));
    public static final Block OAK_DOOR = reg(new DoorBlock("oak_door"));
    public static final Block f_50166_ = reg(new DoorBlock("iron_door"));
    public static final Block OAK_TRAPDOOR = reg(new TrapDoorBlock("oak_trapdoor"));
    public static final Block f_50376_ = reg(new TrapDoorBlock("iron_trapdoor"));
    public static final Block HOPPER = reg(new HopperBlock("hopper"));
    public static final Block NOTE_BLOCK = reg(new NoteBlock("note_block"));
    public static final Block OBSERVER = reg(new ObserverBlock("observer"));
    public static final Block DISPENSER = reg(new DispenserBlock("dispenser"));
    public static final Block DROPPER = reg(new DispenserBlock("dropper"));
    public static final Block STONE_BUTTON = reg(new ButtonBlock("stone_button"));
    public static final Block OAK_BUTTON = reg(new ButtonBlock("oak_button"));
    public static final Block STONE_PRESSURE_PLATE = reg(new PressurePlateBlock("stone_pressure_plate"));
    public static final Block OAK_PRESSURE_PLATE = reg(new PressurePlateBlock("oak_pressure_plate"));
    public static final Block REPEATER = reg(new DiodeBlock("repeater"));
    public static final Block COMPARATOR = reg(new DiodeBlock("comparator"));

    private Blocks() {
    }

    private static Block reg(Block block) {
        BY_ID.put(block.id, block);
        return block;
    }

    /** The block with this id, or null. */
    public static Block byId(ResourceLocation id) { return BY_ID.get(id); }
}
