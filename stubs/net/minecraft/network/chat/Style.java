// Stand-in for Minecraft's text style: a colour and the formatting codes applied.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public record Style(Integer color, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, Set.of());

    public Style m_178520_(int rgb) { return new Style(rgb, formats); }

    Style apply(ChatFormatting f) {
        Set<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        s.add(f);
        return new Style(f.color != null ? f.color : color, s);
    }
}
