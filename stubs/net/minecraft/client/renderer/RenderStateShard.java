// Stand-in for Minecraft's render state pieces: each sets up and clears one part of the render state.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;

public class RenderStateShard {
    protected static final RenderStateShard f_173095_ = new RenderStateShard("rendertype_lines_shader", () -> RenderSystem.setShader(GameRenderer::m_172757_), () -> {});
    /** Pulls lines a little toward the camera so they sit on surfaces: a matrix change the host does not model. */
    protected static final RenderStateShard f_110119_ = new RenderStateShard("view_offset_z_layering", () -> {}, () -> {});
    protected static final RenderStateShard f_110139_ = new RenderStateShard("translucent_transparency", RenderSystem::enableBlend, RenderSystem::disableBlend);
    /** Draws into the item-entity target: the host has a single target. */
    protected static final RenderStateShard f_110129_ = new RenderStateShard("item_entity_target", () -> {}, () -> {});
    protected static final RenderStateShard f_110115_ = new RenderStateShard("color_write", () -> RenderSystem.depthMask(false), () -> RenderSystem.depthMask(true));
    protected static final RenderStateShard f_110110_ = new RenderStateShard("no_cull", RenderSystem::disableCull, RenderSystem::enableCull);
    protected static final RenderStateShard f_110111_ = new RenderStateShard("no_depth_test", RenderSystem::disableDepthTest, RenderSystem::enableDepthTest);

    protected final String f_110133_;
    private final Runnable setup, clear;

    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.f_110133_ = name;
        this.setup = setup;
        this.clear = clear;
    }

    public void m_110185_() { setup.run(); }

    public void m_110188_() { clear.run(); }

    /** Line width: the given one, or 2.5 scaled by the window width over 1920, at least 2.5. */
    public static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) {
            super("line_width", () -> RenderSystem.lineWidth((float) width.orElse(
                    Math.max(2.5, Minecraft.m_91087_().m_91268_().m_85441_() / 1920.0 * 2.5))), () -> RenderSystem.lineWidth(1.0F));
        }
    }
}
