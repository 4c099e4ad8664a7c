// Stand-in for Minecraft's maths helpers: the ones the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14036_(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }

    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }

    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }

    /**
     * An exact sine here; the game reads a lookup table.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); }

    public static float m_14089_(float v) { return (float) Math.cos(v); }
}
