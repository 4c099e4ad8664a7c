/*
 * Builds one line render type with its own name and state when the class loads, and hands it out
 * through a static accessor. The class extends RenderType so it can reach the protected factory
 * and shard fields it uses.
 */
package com.jalrotec.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

public final class SeeThroughRender extends RenderType {
    /**
     * Created once in the static initializer, so every caller shares this instance. The line shard
     * gets an empty OptionalDouble, which leaves the width unset.
     */
    private static final RenderType LINES = m_173215_(
            "sr_see_through_lines",
            DefaultVertexFormat.f_166851_,
            VertexFormat.Mode.LINES,
            262144,
            false,
            false,
            CompositeState.m_110628_()
                    .m_173292_(f_173095_)
                    .m_110673_(new LineStateShard(OptionalDouble.empty()))
                    .m_110669_(f_110119_)
                    .m_110685_(f_110139_)
                    .m_110675_(f_110129_)
                    .m_110687_(f_110115_)
                    .m_110661_(f_110110_)
                    .m_110663_(f_110111_)
                    .m_110691_(false)
    );

    /**
     * Forwards every argument unchanged to the RenderType constructor.
     */
    private SeeThroughRender(String name, VertexFormat fmt, VertexFormat.Mode mode, int size, boolean dontNeedReset, boolean sortFirst, Runnable setup, Runnable teardown) {
        super(name, fmt, mode, size, dontNeedReset, sortFirst, setup, teardown);
    }

    /**
     * Returns the cached LINES instance, so repeated calls give the same object.
     */
    public static RenderType m_110504_() {
        return LINES;
    }
}
