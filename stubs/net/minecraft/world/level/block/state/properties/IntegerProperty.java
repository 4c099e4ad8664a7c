// Stand-in for Minecraft's IntegerProperty: an int in min..max.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    private final int min, max;

    public IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    @Override
    public Integer parse(String text) {
        try {
            int v = Integer.parseInt(text);
            // Bad or out-of-range text gives null, where the game's getValue gives an empty
            // Optional.
            return v >= min && v <= max ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
