// Stand-in for Forge's key conflict contexts: when a key mapping is active.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    /** Always. */
    UNIVERSAL,
    /** While no screen is open. */
    IN_GAME;

    public boolean isActive() {
        return switch (this) {
            case UNIVERSAL -> true;
            case IN_GAME -> Minecraft.m_91087_().f_91080_ == null;
        };
    }
}
