// Stand-in for Minecraft's options: the vanilla key mappings the mod and the host use, and every registered mapping.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public class Options {
    /** Hotbar slots 1-9. */
    public final KeyMapping[] f_92056_ = new KeyMapping[9];
    public final KeyMapping f_92093_ = key("key.swapOffhand", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F, "key.categories.inventory");
    public final KeyMapping f_92094_ = key("key.drop", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Q, "key.categories.inventory");
    public final KeyMapping f_92095_ = key("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final KeyMapping f_92096_ = key("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    /** Host use: every mapping the game knows, the vanilla ones first, then those registered by mods. */
    public final List<KeyMapping> mappings = new ArrayList<>(List.of(f_92093_, f_92094_, f_92095_, f_92096_));

    public Options() {
        for (int i = 0; i < 9; i++) {
            f_92056_[i] = key("key.hotbar." + (i + 1), InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_1 + i, "key.categories.inventory");
            mappings.add(f_92056_[i]);
        }
    }

    private static KeyMapping key(String name, InputConstants.Type type, int key, String category) {
        return new KeyMapping(name, KeyConflictContext.UNIVERSAL, type, key, category);
    }
}
