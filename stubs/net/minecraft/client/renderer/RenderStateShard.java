// Stand-in for Minecraft's render state pieces: each sets up and clears one part of the render state.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

import com.mojang.blaze3d.systems.RenderSystem;

public class RenderStateShard {
    protected static final RenderStateShard f_173095_ = new RenderStateShard(() -> RenderSystem.setShader(GameRenderer::m_172757_), () -> {});
    /** Pulls lines a little toward the camera so they sit on surfaces: a matrix change the host does not model. */
    protected static final RenderStateShard f_110119_ = new RenderStateShard(() -> {}, () -> {});
    protected static final RenderStateShard f_110139_ = new RenderStateShard(RenderSystem::enableBlend, RenderSystem::disableBlend);
    /** Draws into the item-entity target: the host has a single target. */
    protected static final RenderStateShard f_110129_ = new RenderStateShard(() -> {}, () -> {});
    protected static final RenderStateShard f_110115_ = new RenderStateShard(() -> RenderSystem.depthMask(false), () -> RenderSystem.depthMask(true));
    protected static final RenderStateShard f_110110_ = new RenderStateShard(RenderSystem::disableCull, RenderSystem::enableCull);
    protected static final RenderStateShard f_110111_ = new RenderStateShard(RenderSystem::disableDepthTest, RenderSystem::enableDepthTest);

    private final Runnable setup, clear;

    public RenderStateShard(Runnable setup, Runnable clear) {
        this.setup = setup;
        this.clear = clear;
    }

    public void m_110185_() { setup.run(); }

    public void m_110188_() { clear.run(); }

    /** Line width: the given one, or 2.5. */
    public static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) {
            super(() -> RenderSystem.lineWidth((float) width.orElse(2.5)), () -> RenderSystem.lineWidth(1.0F));
        }
    }
}
