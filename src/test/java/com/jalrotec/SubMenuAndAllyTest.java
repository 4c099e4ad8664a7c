/*
 * Sends the sub-menu packets and the ally commands and checks that each choice is stored on the
 * server, mirrored on Dev's client and announced. It also checks that allies survive a logout, are
 * synced to the client and are spared by dust and lock. after() ties each packet to one power read
 * on both sides.
 */
package com.jalrotec;

import static com.jalrotec.HostScene.*;
import static com.jalrotec.network.ModNetwork.CHANNEL;
import static org.junit.jupiter.api.Assertions.*;

import com.jalrotec.client.AllyListClient;
import com.jalrotec.mode.ControlService;
import com.jalrotec.network.*;

import host.ClientHost;
import host.Host;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/** Sub-menu packets, allies. */
class SubMenuAndAllyTest {
    /** Sends the packet; the stored value of the power on the server, checked equal on Dev's client copy. */
    static int after(Object packet, String power) {
        // The server value is read right after sending, with no tick, so the packet is handled
        // within the send.
        CHANNEL.sendToServer(packet);
        int v = power(Host.consolePlayer(), power);
        assertEquals(v, power(ClientHost.mc().f_91074_, power));
        return v;
    }

    @Test
    void subMenuChoicesAreStoredSyncedAndShown() throws Exception {
        fresh();
        assertEquals(1, after(new SetControlStylePacket(1), "control_style"));
        assertTrue(saw("[Dev action bar] Control: field"));
        // Style 5 is stored as 0 and reported as target lock.
        assertEquals(0, after(new SetControlStylePacket(5), "control_style"));
        assertTrue(saw("Control: target lock"));
        assertEquals(1, after(new SetDustStylePacket(1), "dust_style"));
        assertTrue(saw("Dust: zone"));
        // The stored values trace the bit toggles: flipping bit 1 gives 6, flipping bit 2 gives 4,
        // and sending bit 4 with 4 stored leaves 4, so the filter does not drop to 0.
        assertEquals(6, after(new SetScanFilterPacket(1), "scan_filter"));
        assertEquals(4, after(new SetScanFilterPacket(2), "scan_filter"));
        assertEquals(4, after(new SetScanFilterPacket(4), "scan_filter"));
        assertTrue(saw("Scan filter: 4"));
        // The emergency toggle sets the value to 0 and reports it disarmed.
        assertEquals(0, after(new ToggleFaradayEmergencyPacket(), "faraday_emergency"));
        assertTrue(saw("Emergency cage: disarmed"));
    }

    @Test
    void alliesAreKeptSyncedAndSpared() throws Exception {
        ServerPlayer dev = fresh();
        ServerPlayer alex = Host.join("Alex", null);
        UUID id = alex.m_20148_();
        run(dev, "/tp Alex 0.5 64 5.5");
        assertEquals(1, run(dev, "/sr ally add Alex"));
        assertTrue(saw("Alex is now an ally"));
        assertTrue(AllyListClient.isAlly(id));
        // Alex, 5 blocks ahead and now an ally, is the only candidate, so dust finds no target,
        // and lock in mode 2 leaves him with no effect and no lock.
        assertEquals(0, run(dev, "/sr_internal dust_cast"));
        assertTrue(saw("No target for the dust burst"));
        CHANNEL.sendToServer(new SetModePacket(2));
        assertEquals(0, run(dev, "/sr_internal lock_target"));
        assertNull(alex.m_21124_(MobEffects.f_19610_));
        assertFalse(ControlService.isUnderLock(alex));
        Host.leave("Dev");
        // Dev leaving empties the client set, and rejoining with the origin brings Alex back from
        // the server.
        assertFalse(AllyListClient.isAlly(id));
        dev = Host.join("Dev", MOD + ":" + MOD);
        assertTrue(AllyListClient.isAlly(id));
        assertEquals(1, run(dev, "/sr ally list"));
        assertTrue(saw("- Alex"));
        // ToggleAllyPacket on an existing ally removes him and says so on the action bar.
        CHANNEL.sendToServer(new ToggleAllyPacket(id));
        assertTrue(saw("[Dev action bar] Alex is no longer an ally"));
        assertFalse(AllyListClient.isAlly(id));
        // Adding oneself, removing a non-ally and listing an empty set each return 0.
        assertEquals(0, run(dev, "/sr ally add Dev"));
        assertEquals(0, run(dev, "/sr ally remove Alex"));
        assertTrue(saw("Alex is not an ally"));
        assertEquals(0, run(dev, "/sr ally list"));
        assertTrue(saw("You have no allies"));
    }
}
