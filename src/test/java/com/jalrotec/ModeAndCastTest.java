/*
 * Covers mode switching and the cast packet on the server. A short tap of R cycles to the next
 * mode. SetModePacket is debounced, ignored when it repeats the current mode or is out of range,
 * and refused for a player without the origin. Casts are throttled and routed by the current mode,
 * with the timings counted in HostScene.ticks calls between packets.
 */
package com.jalrotec;

import static com.jalrotec.HostScene.*;
import static com.jalrotec.network.ModNetwork.CHANNEL;
import static org.junit.jupiter.api.Assertions.*;

import com.jalrotec.mode.ControlService;
import com.jalrotec.network.CastPacket;
import com.jalrotec.network.SetModePacket;

import host.ClientHost;
import host.Host;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** Mode switch, cast. */
class ModeAndCastTest {
    @Test
    void modeSwitchRunsItsFunctionSyncsAndIsDebounced() throws Exception {
        ServerPlayer dev = fresh();
        ClientHost.key("mode_menu", true);
        ticks(1);
        ClientHost.key("mode_menu", false);
        ticks(1);
        // A one-tick tap moves the mode from 0 to 1 without opening the menu and plays the chime.
        assertEquals(1, power(dev, "mode"));
        assertTrue(saw("amethyst_block.chime"));
        ticks(3);
        CHANNEL.sendToServer(new SetModePacket(2));
        // The switch is still refused after these ticks; one more tick lets it through, and the
        // client copy matches.
        assertEquals(1, power(dev, "mode"));
        ticks(1);
        CHANNEL.sendToServer(new SetModePacket(2));
        assertEquals(2, power(dev, "mode"));
        assertEquals(2, power(ClientHost.mc().f_91074_, "mode"));
        assertTrue(saw("lodestone_compass.lock"));
        ticks(4);
        CHANNEL.sendToServer(new SetModePacket(2));
        CHANNEL.sendToServer(new SetModePacket(9));
        assertEquals(2, power(dev, "mode"));
        // Repeating the current mode and sending index 9, past the last mode, both leave mode 2
        // and log no "hears" line.
        assertFalse(saw("hears"));
        Host.leave("Dev");
        ServerPlayer bare = Host.join("Dev", null);
        CHANNEL.sendToServer(new SetModePacket(1));
        // -1 is what power() returns when the resource is absent: the packet gives a player
        // without the origin no mode, and the internal cast fails.
        assertEquals(-1, power(bare, "mode"));
        assertEquals(0, run(bare, "/sr_internal cast"));
    }

    @Test
    void castIsThrottledAndDispatchedByMode() throws Exception {
        ServerPlayer dev = fresh();
        LivingEntity zombie = summon(dev, "minecraft:zombie 0.5 64 5.5");
        CHANNEL.sendToServer(new CastPacket());
        ticks(5);
        // Five ticks after the packet cast the internal cast is still refused; charge 35 is 40
        // less one 5-point burst.
        assertEquals(0, run(dev, "/sr_internal cast"));
        assertEquals(35, power(dev, "charge"));
        ticks(1);
        // A sixth tick opens the gate, and a second burst brings charge to 30.
        assertEquals(1, run(dev, "/sr_internal cast"));
        assertEquals(30, power(dev, "charge"));
        CHANNEL.sendToServer(new SetModePacket(1));
        ticks(6);
        CHANNEL.sendToServer(new CastPacket());
        // Each mode switch waits six ticks before casting: in mode 1 the cast starts a scan, and
        // in mode 2 it locks the zombie.
        assertEquals(1, power(dev, "scan_active"));
        CHANNEL.sendToServer(new SetModePacket(2));
        ticks(6);
        CHANNEL.sendToServer(new CastPacket());
        assertTrue(ControlService.isUnderLock(zombie));
    }
}
