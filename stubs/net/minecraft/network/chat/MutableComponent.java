// Stand-in for Minecraft's mutable component: text or translation key, args and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * These return the component unchanged with no style applied; Minecraft sets its style.
     */
    public MutableComponent m_130940_(ChatFormatting format) { return this; }

    public MutableComponent m_130944_(ChatFormatting... formats) { return this; }

    public MutableComponent m_130938_(UnaryOperator<Style> op) { return this; }

    /** Host use: the translation key, or null for literal text. */
    public String getKey() { return key; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : host.Lang.translate(key, args));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }
}
