// Stand-in for Minecraft's key mapping: a named binding with its key, category, held state and queued clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name, category;
    private final KeyConflictContext context;
    private final InputConstants.Type type;
    private final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.context = context;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    /** Takes one queued click. */
    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** Held, and its conflict context active (an in-game key counts only with no screen open). */
    public boolean m_90857_() { return down && context.isActive(); }

    public boolean m_90832_(int keysym, int scanCode) { return type == InputConstants.Type.KEYSYM && keysym == key; }

    public void m_7249_(boolean down) { this.down = down; }

    public String m_90860_() { return name; }

    public String m_90858_() { return category; }

    /** Host use: the key (or mouse button) it is bound to. */
    public int key() { return key; }

    public InputConstants.Type type() { return type; }

    /** Host use: whether a press reaches it now (its conflict context is active). */
    public boolean active() { return context.isActive(); }

    /** Host use: the bound key goes down (one click queued) or up. */
    public void press(boolean down) {
        if (down) clicks++;
        this.down = down;
    }

    /** Host use: let go, queued clicks dropped (as when a screen opens). */
    public void release() {
        clicks = 0;
        down = false;
    }
}
