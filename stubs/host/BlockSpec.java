// Host helper (no game counterpart): reads and writes block states as `setblock` text, e.g. minecraft:lever[powered=true].
package host;

import java.util.StringJoiner;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockSpec {
    private BlockSpec() {
    }

    /** Unknown properties are ignored; an unknown block or a bad value throws IllegalArgumentException. */
    public static BlockState parse(String text) {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        Block block = Blocks.byId(new ResourceLocation(id));
        if (block == null) throw new IllegalArgumentException("Unknown block: " + id);
        BlockState state = block.m_49966_();
        if (bracket < 0) return state;
        int end = text.lastIndexOf(']');
        if (end < bracket) throw new IllegalArgumentException("Expected ']' in " + text);
        // Here a pair without '=' is skipped, and a repeated property keeps its last value. The
        // game's block state parser rejects both.
        for (String pair : text.substring(bracket + 1, end).split(",")) {
            String[] kv = pair.split("=", 2);
            for (Property<?> p : state.m_61147_()) {
                if (kv.length == 2 && p.name.equals(kv[0].trim())) state = set(state, p, kv[1].trim());
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> p, String value) {
        T v = p.parse(value);
        if (v == null) throw new IllegalArgumentException("Invalid value '" + value + "' for property " + p.name);
        return state.m_61124_(p, v);
    }

    public static String describe(BlockState state) {
        StringJoiner props = new StringJoiner(",", "[", "]").setEmptyValue("");
        for (Property<?> p : state.m_61147_()) props.add(p.name + "=" + state.m_61143_(p));
        return state.m_60734_().id + props.toString();
    }
}
