// Stand-in for Minecraft's Block: an id and its properties with default values.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public final ResourceLocation id;
    private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();

    public Block(String path) { id = new ResourceLocation("minecraft", path); }

    /** Adds a property with its default value (while building the block). */
    public <T extends Comparable<T>> Block with(Property<T> p, T value) {
        defaults.put(p, value);
        return this;
    }

    public BlockState m_49966_() { return state(new LinkedHashMap<>(defaults)); }

    /** The one state of this block with exactly these values (the map is kept, never changed). */
    public BlockState state(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> new BlockState(this, v));
    }

    /** Called through BlockState.m_60690_; most blocks ignore it. */
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
    }
}
