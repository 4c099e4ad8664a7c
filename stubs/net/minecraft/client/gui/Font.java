// Stand-in for Minecraft's font: text widths, 6 pixels a character (the common glyph advance).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int m_92852_(Component text) { return width(text.getString()); }

    public int width(String text) { return text.length() * 6; }
}
