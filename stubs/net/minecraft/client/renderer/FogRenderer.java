// Stand-in for Minecraft's fog renderer: turning fog off.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

public class FogRenderer {
    /** No fog: it starts beyond any distance. */
    public static void m_109017_() { RenderSystem.setShaderFogStart(Float.MAX_VALUE); }
}
