// Stand-in for Minecraft's game window: a fixed size and GUI scale, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height, scale;

    public Window(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    /** Framebuffer width. */
    public int m_85441_() { return width; }

    public int m_85443_() { return width; }

    public int m_85444_() { return height; }

    /** GUI-scaled width. */
    public int m_85445_() { return (width + scale - 1) / scale; }

    public int m_85446_() { return (height + scale - 1) / scale; }
}
