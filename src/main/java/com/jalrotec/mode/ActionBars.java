/*
 * Passes a message to the player through m_5661_ with true, and shows nothing while FaradayService
 * reports an active cage for them.
 */
package com.jalrotec.mode;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ActionBars {
    private ActionBars() {}

    public static void show(ServerPlayer player, Component msg) {
        if (FaradayService.isCageActive(player)) {
            return;
        }
        player.m_5661_(msg, true);
    }
}
