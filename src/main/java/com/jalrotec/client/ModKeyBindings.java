package com.jalrotec.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

/**
 * The mod's keybindings, grouped under {@link #CATEGORY}. The keys given here are only the
 * defaults; players can rebind them in the Controls screen.
 */
public final class ModKeyBindings {

    /** The Controls-screen category this mod's bindings group under. */
    public static final String CATEGORY = "key.categories.static_resonance";

    /** Opens the mode menu, default R. */
    public static final KeyMapping MODE_MENU = new KeyMapping(
            "key.static_resonance.mode_menu",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            CATEGORY);

    /** Cast key, default F. */
    public static final KeyMapping CAST = new KeyMapping(
            "key.static_resonance.cast",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F,
            CATEGORY);

    /**
     * Holds constants only. IN_GAME bindings are active only while no screen is open. They do
     * nothing until registered with the client key-mapping event.
     */
    private ModKeyBindings() {}
}
