// Stand-in for Minecraft's text style: the colour setter the mod names.
package net.minecraft.network.chat;

public class Style {
    private Style() {}

    public Style m_178520_(int rgb) { return this; }
}
