// Stand-in for Minecraft's effect instance: type, remaining ticks and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

    public MobEffect m_19544_() { return effect; }

    public int m_19557_() { return duration; }

    public int m_19564_() { return amplifier; }

    /** Merges a new instance in: a stronger one replaces, an equal one with more time extends. */
    public boolean m_19558_(MobEffectInstance other) {
        if (other.amplifier > amplifier || (other.amplifier == amplifier && other.duration > duration)) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        return false;
    }

    /** One tick passes; false once it ran out. */
    public boolean tick() { return --duration > 0; }

    public MobEffectInstance copy() { return new MobEffectInstance(effect, duration, amplifier); }

    @Override
    public String toString() { return effect.id().m_135815_() + " x" + (amplifier + 1) + " " + duration + "t"; }
}
