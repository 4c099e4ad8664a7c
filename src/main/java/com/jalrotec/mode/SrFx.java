/*
 * Shared white colour vectors, dust particle options at scales 1.0 and 1.15, and an RGB text
 * colour. The class only holds constants and cannot be instantiated.
 */
package com.jalrotec.mode;

import net.minecraft.core.particles.DustParticleOptions;

import org.joml.Vector3f;

public final class SrFx
{
    public static final Vector3f WHITE = new Vector3f(0.94F, 0.97F, 1.0F);
    public static final Vector3f WHITE_CORE = new Vector3f(1.0F, 1.0F, 1.0F);
    public static final DustParticleOptions CHARGE_DUST = new DustParticleOptions(WHITE, 1.0F);
    public static final DustParticleOptions CHARGE_DUST_LARGE = new DustParticleOptions(WHITE, 1.15F);
    public static final int TEXT_WHITE = 0xE8F4FF;

    private SrFx() {}
}
