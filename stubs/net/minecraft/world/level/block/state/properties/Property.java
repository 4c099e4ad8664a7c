// Stand-in for Minecraft's block state Property: a named key with a parser for its values.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    public final String name;

    protected Property(String name) { this.name = name; }

    /** The value written as text, or null when the text is no valid value. */
    public abstract T parse(String text);
}
