/*
 * Checks two client behaviours. While hands are locked, the hotbar, drop and swap keys and a click
 * on the held slot are cancelled and the inventory stays unchanged. The client's copy of the ally
 * list follows /sr ally add and remove, and the radial menu's ally line changes with it.
 * handInputs sends a fixed set of inputs and returns only the log lines they produced, so each
 * call can be judged on its own.
 */
package com.jalrotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrotec.client.AllyListClient;

import host.ClientHost;
import host.Host;
import host.Log;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Locked hands, the client's ally list. */
class LockHandsAndAllyClientTest {
    /** Wheel, hotbar 1, drop, swap, then clicks on inventory slots 0 (held) and 1; what the game logged meanwhile. */
    private static String handInputs() {
        // Log index taken before the inputs, so lines from setup and from earlier calls are
        // excluded.
        int mark = Log.LINES.size();
        ClientHost.scroll(-1);
        for (String k : new String[] {"hotbar.1", "drop", "swap"}) {
            ClientHost.key(k, true);
            // Each key is pressed and released before the single tick, so each binding sees one
            // press.
            ClientHost.key(k, false);
        }
        HostScene.ticks(1);
        ClientHost.openInventory(0);
        ClientHost.click(true);
        ClientHost.openInventory(1);
        ClientHost.click(true);
        ClientHost.closeScreen();
        return String.join("\n", Log.LINES.subList(mark, Log.LINES.size()));
    }

    @Test
    void lockedHandsBlockHotbarDropSwapAndHeldSlotClick() throws Exception {
        ServerPlayer dev = HostScene.fresh();
        // Slowness at amplifier 255 lasts one second, and one tick later the hands are locked.
        HostScene.run(dev, "/effect give Dev minecraft:slowness 1 255");
        HostScene.ticks(1);
        String log = handInputs();
        assertFalse(log.contains("selects hotbar slot") || log.contains("swaps hands") || log.contains("drops the held item"), log);
        // Only the click on slot 0, the held slot, is cancelled; the click on slot 1 goes through
        // and is the last line logged.
        assertTrue(log.contains("clicks inventory slot 0: cancelled") && log.endsWith("clicks inventory slot 1"), log);
        assertEquals(0, dev.m_150109_().f_35977_);
        assertEquals(Items.DIAMOND_SWORD, dev.m_150109_().m_8020_(0).m_41720_());
        assertTrue(dev.m_150109_().m_8020_(1).m_41619_());
        // Twenty ticks cover the effect's one second, after which the same inputs all pass.
        HostScene.ticks(20);
        log = handInputs();
        assertTrue(log.contains("selects hotbar slot 1") && log.contains("swaps hands") && log.contains("drops the held item"), log);
        assertFalse(log.contains("cancelled"), log);
    }

    @Test
    void allySetFollowsSyncsAndDrivesTheRadialAllyLine() throws Exception {
        ServerPlayer dev = HostScene.fresh();
        ServerPlayer alex = Host.join("Alex", null);
        HostScene.run(dev, "/tp Alex 0.5 64 3.5");
        HostScene.run(dev, "/tp Dev 0.5 64 0.5 0 0");
        HostScene.run(dev, "/sr ally add Alex");
        // The add reaches the client's set without waiting for a tick.
        assertTrue(AllyListClient.isAlly(alex.m_20148_()));
        KeysAndRadialTest.holdR();
        // (40, -5) hovers CONTROL, and the click opens its sub-layer, whose ally line names the
        // player in view.
        KeysAndRadialTest.aim(40, -5);
        ClientHost.click(true);
        HostScene.ticks(1);
        assertTrue(ClientHost.frame().contains("\"Revoke Alex\""));
        HostScene.run(dev, "/sr ally remove Alex");
        HostScene.ticks(1);
        // After the removal and one tick the line offers Trust instead of Revoke, so it follows
        // the synced set.
        assertTrue(ClientHost.frame().contains("\"Trust Alex\""));
        ClientHost.key("mode_menu", false);
        HostScene.ticks(1);
    }
}
