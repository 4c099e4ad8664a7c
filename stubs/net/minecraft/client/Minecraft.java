// Stand-in for Minecraft's client: the local player and level, options, mouse, window, font and the current screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;
    public final Options f_91066_ = new Options();
    public final MouseHandler f_91067_ = new MouseHandler(this);
    public final Font f_91062_ = new Font();
    private final Window window = new Window(854, 480, 2);
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    public Window m_91268_() { return window; }

    /** Shows a screen (null: back to the game): keys are let go, the mouse released for a screen and grabbed in game. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        f_91066_.mappings.forEach(KeyMapping::release);
        if (screen != null) f_91067_.m_91602_();
        else if (f_91073_ != null) f_91067_.m_91601_();
    }
}
