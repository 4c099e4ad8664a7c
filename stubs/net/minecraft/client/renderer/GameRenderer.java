// Stand-in for Minecraft's game renderer: the shaders the mod draws with.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance LINES = new ShaderInstance("rendertype_lines");
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");

    public static ShaderInstance m_172757_() { return LINES; }

    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
}
