// Stand-in for Minecraft's BlockStateProperties: the shared properties the circuit blocks use.
package net.minecraft.world.level.block.state.properties;

/**
 * Only these seven of the game's many shared properties exist here.
 */
public final class BlockStateProperties {
    public static final IntegerProperty f_61426_ = new IntegerProperty("power", 0, 15);
    public static final BooleanProperty f_61443_ = new BooleanProperty("lit");
    public static final BooleanProperty f_61432_ = new BooleanProperty("extended");
    public static final BooleanProperty f_61360_ = new BooleanProperty("triggered");
    public static final BooleanProperty f_61446_ = new BooleanProperty("open");
    public static final BooleanProperty f_61448_ = new BooleanProperty("powered");
    public static final BooleanProperty ENABLED = new BooleanProperty("enabled");

    private BlockStateProperties() {
    }
}
