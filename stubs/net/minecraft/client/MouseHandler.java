// Stand-in for Minecraft's mouse handler: the cursor position in window pixels and whether the game has grabbed it.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos, ypos;
    private boolean grabbed;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public boolean m_91600_() { return grabbed; }

    /** Grab: the cursor is hidden and held at the window centre (moves turn the view instead). */
    public void m_91601_() {
        if (grabbed) return;
        grabbed = true;
        centre();
    }

    /** Release: the cursor shows again, at the window centre. */
    public void m_91602_() {
        if (!grabbed) return;
        grabbed = false;
        centre();
    }

    public double m_91589_() { return xpos; }

    public double m_91594_() { return ypos; }

    /** Host use: the cursor moves to window pixels (x, y). */
    public void moveTo(double x, double y) {
        xpos = x;
        ypos = y;
    }

    private void centre() {
        xpos = minecraft.m_91268_().m_85443_() / 2.0;
        ypos = minecraft.m_91268_().m_85444_() / 2.0;
    }
}
