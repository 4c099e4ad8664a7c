/*
 * Draws a list of boxes as corner brackets in line segments, optionally visible through blocks.
 * `draw` saves the model-view stack, projection and fog start/end, and sets up a line shader,
 * blending and depth state. It then feeds each box through `corners` and `line` into one LINES
 * buffer. Nested finally blocks put the saved state back and reset the rest to fixed values, even
 * if drawing throws. `corners` lays each bracket on a vertical plane through the box centre that
 * sits at right angles to the horizontal direction from the camera.
 */
package com.jalrotec.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

final class ScanBoxRenderer {
    private ScanBoxRenderer() {}

    /**
     * The colour values go straight into each vertex's colour, and `a` is blended because blending
     * is switched on in `draw`.
     */
    record Box(AABB aabb, float r, float g, float b, float a) {}

    static void draw(Camera camera, Matrix4f projection, Matrix4f view, boolean seeThrough, List<Box> boxes) {
        // An empty list returns before any render state is pushed or changed, so nothing needs
        // undoing.
        if (boxes.isEmpty()) {
            return;
        }
        PoseStack modelView = RenderSystem.getModelViewStack();
        // This push is matched by the pop in the outermost finally block.
        modelView.m_85836_();
        try {
            modelView.m_85850_().m_252922_().set(view);
            modelView.m_85850_().m_252943_().identity();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.backupProjectionMatrix();
            float fogStart = RenderSystem.getShaderFogStart();
            float fogEnd = RenderSystem.getShaderFogEnd();
            // Fog start and end are read just above this call and written back in the finally
            // block.
            FogRenderer.m_109017_();
            try {
                RenderSystem.setProjectionMatrix(new Matrix4f(projection), VertexSorting.f_276450_);
                RenderSystem.setShader(GameRenderer::m_172757_);
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                RenderSystem.disableCull();
                RenderSystem.lineWidth(lineWidth());
                // In see-through mode depth writes and the depth test are both off, so brackets
                // show through blocks. Otherwise they are hidden behind nearer geometry.
                RenderSystem.depthMask(!seeThrough);
                if (seeThrough) {
                    RenderSystem.disableDepthTest();
                } else {
                    RenderSystem.enableDepthTest();
                }
                PoseStack pose = new PoseStack();
                Vec3 cam = camera.m_90583_();
                // Shifting by the negative camera position lets world coordinates be passed to
                // `line` unchanged.
                pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
                Tesselator tess = Tesselator.m_85913_();
                BufferBuilder buffer = tess.m_85915_();
                buffer.m_166779_(VertexFormat.Mode.LINES, DefaultVertexFormat.f_166851_);
                try {
                    for (Box box : boxes) {
                        corners(pose, buffer, camera, box);
                    }
                } finally {
                    // Running this in finally closes the buffer begun above even when a box
                    // throws.
                    tess.m_85914_();
                }
            } finally {
                RenderSystem.setShaderFogStart(fogStart);
                RenderSystem.setShaderFogEnd(fogEnd);
                RenderSystem.restoreProjectionMatrix();
                RenderSystem.depthMask(true);
                RenderSystem.enableDepthTest();
                RenderSystem.enableCull();
                RenderSystem.disableBlend();
                RenderSystem.lineWidth(1.0F);
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            }
        } finally {
            modelView.m_85849_();
            RenderSystem.applyModelViewMatrix();
        }
    }

    /**
     * Draws corner brackets of the box on a vertical plane through its centre that faces the
     * camera horizontally.
     */
    private static void corners(PoseStack pose, VertexConsumer lines, Camera camera, Box box) {
        AABB aabb = box.aabb;
        Vec3 cam = camera.m_90583_();
        double cx = (aabb.f_82288_ + aabb.f_82291_) * 0.5;
        double cz = (aabb.f_82290_ + aabb.f_82293_) * 0.5;
        double dx = cx - cam.f_82479_;
        double dz = cz - cam.f_82481_;
        double hyp = Math.sqrt(dx * dx + dz * dz);
        // The axis is (-dz, dx) normalised. A box centred 3 east of the camera gives dx=3, dz=0,
        // so rx=0 and rz=1, and the bracket runs along z. A camera straight above or below the
        // centre falls back to the x axis.
        double rx = hyp < 0.0001 ? 1.0 : -dz / hyp;
        double rz = hyp < 0.0001 ? 0.0 : dx / hyp;
        // Using the larger footprint side keeps the bracket width the same as the camera circles
        // the box.
        double halfW = Math.max(aabb.m_82362_(), aabb.m_82385_()) * 0.5;
        double y0 = aabb.f_82289_;
        double y1 = aabb.f_82292_;
        double shorter = Math.min(halfW * 2.0, y1 - y0);
        // Flat or zero-width boxes draw nothing.
        if (shorter < 0.0001) {
            return;
        }
        // For a box 0.6 wide and 1.8 tall, shorter is 0.6, giving arm=0.168. For shorter 0.1, the
        // 0.08 floor is cut to 0.042, so arms stay under half the short side and never meet.
        double arm = Math.min(Math.max(0.08, shorter * 0.28), shorter * 0.42);
        double lx = cx - rx * halfW;
        double lz = cz - rz * halfW;
        double px = cx + rx * halfW;
        double pz = cz + rz * halfW;
        float r = box.r;
        float g = box.g;
        float b = box.b;
        float a = box.a;
        // Each of the four corners gets a horizontal arm pointing inward and a vertical arm
        // pointing up at the bottom or down at the top.
        line(pose, lines, lx, y0, lz, lx + rx * arm, y0, lz + rz * arm, r, g, b, a);
        line(pose, lines, lx, y0, lz, lx, y0 + arm, lz, r, g, b, a);
        line(pose, lines, px, y0, pz, px - rx * arm, y0, pz - rz * arm, r, g, b, a);
        line(pose, lines, px, y0, pz, px, y0 + arm, pz, r, g, b, a);
        line(pose, lines, lx, y1, lz, lx + rx * arm, y1, lz + rz * arm, r, g, b, a);
        line(pose, lines, lx, y1, lz, lx, y1 - arm, lz, r, g, b, a);
        line(pose, lines, px, y1, pz, px - rx * arm, y1, pz - rz * arm, r, g, b, a);
        line(pose, lines, px, y1, pz, px, y1 - arm, pz, r, g, b, a);
    }

    private static void line(PoseStack pose, VertexConsumer consumer,
            double x1, double y1, double z1, double x2, double y2, double z2,
            float r, float g, float b, float a) {
        Matrix4f mat = pose.m_85850_().m_252922_();
        Matrix3f norm = pose.m_85850_().m_252943_();
        // The normal is the unnormalised direction of the segment, and both vertices get the same
        // one.
        float nx = (float) (x2 - x1);
        float ny = (float) (y2 - y1);
        float nz = (float) (z2 - z1);
        consumer.m_252986_(mat, (float) x1, (float) y1, (float) z1).m_85950_(r, g, b, a).m_252939_(norm, nx, ny, nz).m_5752_();
        consumer.m_252986_(mat, (float) x2, (float) y2, (float) z2).m_85950_(r, g, b, a).m_252939_(norm, nx, ny, nz).m_5752_();
    }

    private static float lineWidth() {
        // Scales 2.5 by the value read here over 1920, with 2.5 as the floor: 3840 gives 5.0,
        // while 1280 gives 1.67, raised to 2.5.
        return Math.max(2.5F, Minecraft.m_91087_().m_91268_().m_85441_() / 1920.0F * 2.5F);
    }
}
