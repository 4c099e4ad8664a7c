// Stand-in for Minecraft's GUI drawing: records each fill, text and item it is asked to draw in the current frame.
package net.minecraft.client.gui;

import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    /**
     * Nothing is drawn: each call only records a text line with ClientHost, where the game renders
     * to the screen.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        host.ClientHost.drew(String.format(Locale.ROOT, "fill %d,%d to %d,%d #%08x", x1, y1, x2, y2, argb));
    }

    /** Text centred on x, with shadow. */
    public void m_280653_(Font font, Component text, int x, int y, int argb) {
        String s = text.getString();
        draw(s, x - font.width(s) / 2, y, argb, true);
    }

    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        String s = text.getString();
        draw(s, x, y, argb, shadow);
        return x + font.width(s);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        host.ClientHost.drew(String.format(Locale.ROOT, "item %s at %d,%d", stack.m_41720_().id(), x, y));
    }

    private static void draw(String s, int x, int y, int argb, boolean shadow) {
        host.ClientHost.drew(String.format(Locale.ROOT, "text \"%s\" at %d,%d #%08x%s", s, x, y, argb, shadow ? " shadow" : ""));
    }
}
