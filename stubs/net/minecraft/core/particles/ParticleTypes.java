// Stand-in for Minecraft's particle types: the ones the mod spawns.
package net.minecraft.core.particles;

/**
 * Plain particle ids built without any registry, unlike the game, which registers each type in the
 * particle registry.
 */
public final class ParticleTypes {
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("minecraft:flash");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:crit");
    public static final SimpleParticleType f_123790_ = new SimpleParticleType("minecraft:cloud");
    public static final SimpleParticleType f_123795_ = new SimpleParticleType("minecraft:dripping_water");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("minecraft:smoke");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:enchanted_hit");
    public static final SimpleParticleType f_175827_ = new SimpleParticleType("minecraft:wax_on");
    public static final SimpleParticleType f_175829_ = new SimpleParticleType("minecraft:wax_off");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("minecraft:electric_spark");
    public static final SimpleParticleType f_235902_ = new SimpleParticleType("minecraft:sonic_boom");

    private ParticleTypes() {}
}
