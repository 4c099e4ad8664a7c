// Stand-in for Minecraft's status effects: the ones the mod applies or reads.
package net.minecraft.world.effect;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final MobEffect f_19597_ = of("slowness");
    public static final MobEffect f_19599_ = of("mining_fatigue");
    public static final MobEffect f_19606_ = of("resistance");
    public static final MobEffect f_19607_ = of("fire_resistance");
    public static final MobEffect f_19610_ = of("blindness");
    public static final MobEffect f_19619_ = of("glowing");
    /**
     * The game has no such list; this one holds just these six.
     */
    public static final List<MobEffect> ALL = List.of(f_19597_, f_19599_, f_19606_, f_19607_, f_19610_, f_19619_);

    private static MobEffect of(String path) { return new MobEffect(new ResourceLocation(path)); }

    private MobEffects() {}
}
