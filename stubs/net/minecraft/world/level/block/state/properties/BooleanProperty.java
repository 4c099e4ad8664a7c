// Stand-in for Minecraft's BooleanProperty: true or false.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name) { super(name); }

    @Override
    public Boolean parse(String text) {
        // Null here, where the game's getValue gives an empty Optional.
        return text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null;
    }
}
