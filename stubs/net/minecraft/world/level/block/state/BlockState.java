// Stand-in for Minecraft's BlockState: a block with one value per property, interned per block.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import host.Tags;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.ObserverBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    /** Only {@link Block#state} makes states, so equal states are one instance. */
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block b) { return block == b; }

    public boolean m_204336_(TagKey<Block> tag) {
        return Tags.has("blocks", tag.f_203868_(), block.id);
    }

    /**
     * Only this one air block counts; the game also treats cave air and void air as air.
     */
    public boolean m_60795_() { return block == Blocks.f_50016_; }

    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }

    /** The properties in the block's order. */
    public Collection<Property<?>> m_61147_() { return values.keySet(); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) { return (T) values.get(p); }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException(p.name + " is no property of " + block.id);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(p, v);
        return block.state(next);
    }

    public void m_60690_(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
        block.neighborChanged(this, level, pos, from, fromPos, moving);
    }

    /** Redstone power this state gives its neighbours. */
    public int signal() {
        if (block instanceof RedStoneWireBlock) return m_61143_(BlockStateProperties.f_61426_);
        if (block == Blocks.REDSTONE_BLOCK) return 15;
        boolean on = block instanceof RedstoneTorchBlock ? is(BlockStateProperties.f_61443_)
                : (block instanceof LeverBlock || block instanceof ButtonBlock
                || block instanceof PressurePlateBlock || block instanceof ObserverBlock)
                && is(BlockStateProperties.f_61448_);
        return on ? 15 : 0;
    }

    private boolean is(Property<Boolean> p) { return Boolean.TRUE.equals(values.get(p)); }
}
