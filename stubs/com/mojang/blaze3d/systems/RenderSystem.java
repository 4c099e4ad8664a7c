// Stand-in for Minecraft's render system: the render state a draw runs under, kept so a frame's draws can be read back; no GL.
package com.mojang.blaze3d.systems;

import java.util.Locale;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

public final class RenderSystem {
    private static final PoseStack MODEL_VIEW = new PoseStack();
    private static Matrix4f projection = new Matrix4f();
    private static Matrix4f savedProjection = new Matrix4f();
    private static float fogStart, fogEnd = 1.0F;
    private static String shader = "none";
    private static float[] shaderColor = {1, 1, 1, 1};
    private static boolean blend, depthTest = true, depthMask = true, cull = true;
    private static float lineWidth = 1.0F;

    private RenderSystem() {}

    public static PoseStack getModelViewStack() { return MODEL_VIEW; }

    /** Uploads the model-view matrix to the shaders: nothing to upload here. */
    public static void applyModelViewMatrix() {}

    public static void backupProjectionMatrix() { savedProjection = projection; }

    public static void restoreProjectionMatrix() { projection = savedProjection; }

    public static void setProjectionMatrix(Matrix4f m, VertexSorting sorting) { projection = new Matrix4f(m); }

    public static float getShaderFogStart() { return fogStart; }

    public static float getShaderFogEnd() { return fogEnd; }

    public static void setShaderFogStart(float v) { fogStart = v; }

    public static void setShaderFogEnd(float v) { fogEnd = v; }

    public static void setShader(Supplier<ShaderInstance> s) { shader = s.get().name(); }

    public static void setShaderColor(float r, float g, float b, float a) { shaderColor = new float[] {r, g, b, a}; }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /** Source alpha over one minus source alpha: the only blend function the host knows. */
    public static void defaultBlendFunc() {}

    public static void enableCull() { cull = true; }

    public static void disableCull() { cull = false; }

    public static void lineWidth(float w) { lineWidth = w; }

    public static void depthMask(boolean on) { depthMask = on; }

    public static void enableDepthTest() { depthTest = true; }

    public static void disableDepthTest() { depthTest = false; }

    /** Host use: the state a draw runs under, as it is recorded in the frame. */
    public static String state() {
        return String.format(Locale.ROOT, "shader %s, depth test %s, depth write %s, blend %s, cull %s, line width %.1f%s%s", shader,
                depthTest ? "on" : "off (through walls)", depthMask ? "on" : "off", blend ? "on" : "off", cull ? "on" : "off", lineWidth,
                shaderColor[0] == 1 && shaderColor[1] == 1 && shaderColor[2] == 1 && shaderColor[3] == 1 ? ""
                        : String.format(Locale.ROOT, ", shader colour %.2f %.2f %.2f %.2f", shaderColor[0], shaderColor[1], shaderColor[2], shaderColor[3]),
                fogStart == Float.MAX_VALUE ? ", no fog" : "");
    }
}
