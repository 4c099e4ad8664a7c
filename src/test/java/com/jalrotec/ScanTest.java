/*
 * Runs a mode-1 scan after a bit-1 filter toggle. It checks who gets marked, what the scan costs
 * and the sound sent, that a killed mob is pruned from the next snapshot, and that switching mode
 * stops the scan only once. snapshot() walks Log.LINES from the end, so it returns the newest full
 * scan packet.
 */
package com.jalrotec;

import static com.jalrotec.HostScene.*;
import static com.jalrotec.network.ModNetwork.CHANNEL;
import static org.junit.jupiter.api.Assertions.*;

import com.jalrotec.network.CastPacket;
import com.jalrotec.network.SetModePacket;
import com.jalrotec.network.SetScanFilterPacket;

import host.Host;
import host.Log;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** Static scan. */
class ScanTest {
    /** The last scan snapshot that reached Dev's client. */
    static String snapshot() {
        // Newest line first; the result is "" when no full snapshot was logged.
        for (int i = Log.LINES.size() - 1; i >= 0; i--)
            if (Log.LINES.get(i).contains("S->C] ScanOutlinePacket[clearAll=true")) return Log.LINES.get(i);
        return "";
    }

    @Test
    void scanMarksWhatPassesTheFilterPrunesTheDeadAndStopsOnModeChange() throws Exception {
        ServerPlayer dev = fresh();
        LivingEntity zombie = summon(dev, "minecraft:zombie 0.5 64 5.5");
        LivingEntity pig = summon(dev, "minecraft:pig 3.5 64 0.5");
        LivingEntity far = summon(dev, "minecraft:zombie 0.5 64 40.5");
        ServerPlayer alex = Host.join("Alex", null);
        run(dev, "/tp Alex 0.5 64 -5.5");
        CHANNEL.sendToServer(new SetModePacket(1));
        CHANNEL.sendToServer(new SetScanFilterPacket(1));
        CHANNEL.sendToServer(new CastPacket());
        assertEquals(1, power(dev, "scan_active"));
        // Charge 40 less 8 for the scan leaves 32.
        assertEquals(32, power(dev, "charge"));
        // The bell is sent to Dev at Alex's position.
        assertTrue(saw("[packet -> Dev] sound minecraft:block.note_block.bell at 0.5 64.0 -5.5"));
        String s = snapshot();
        assertTrue(s.contains(zombie.m_20148_().toString()) && s.contains(alex.m_20148_().toString()), s);
        // The pig is left out although it is only 3 blocks away, and so is the zombie 40 blocks
        // away.
        assertFalse(s.contains(pig.m_20148_().toString()) || s.contains(far.m_20148_().toString()), s);
        ticks(1);
        run(dev, "/damage " + zombie.m_20148_() + " 100");
        // Twenty ticks after the cast, the next snapshot has dropped the dead zombie and kept
        // Alex.
        ticks(19);
        s = snapshot();
        assertTrue(s.contains(alex.m_20148_().toString()) && !s.contains(zombie.m_20148_().toString()), s);
        CHANNEL.sendToServer(new SetModePacket(2));
        assertEquals(0, power(dev, "scan_active"));
        assertEquals(0, power(dev, "scan_radius"));
        ticks(20);
        // saw("") only moves the mark past the first twenty ticks' lines, so the check below
        // covers just the 40 ticks that follow.
        saw("");
        ticks(40);
        assertFalse(saw("block.beacon.deactivate"), "the scan is stopped once, not every prune pass");
    }
}
