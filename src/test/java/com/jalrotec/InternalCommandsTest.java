/*
 * Drives every /sr_internal entry through the chat command path on one fresh server and checks its
 * return code together with the charge left, the packets and messages logged and the mode, lock,
 * field and cage state. Order matters: the charge spent and the modes set by earlier calls feed
 * the later checks, and saw() sees only the lines logged since its previous call.
 */
package com.jalrotec;

import static com.jalrotec.HostScene.*;
import static com.jalrotec.network.ModNetwork.CHANNEL;
import static org.junit.jupiter.api.Assertions.*;

import com.jalrotec.mode.ControlService;
import com.jalrotec.mode.FaradayService;
import com.jalrotec.network.SetModePacket;

import host.Host;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** Every /sr_internal entry and its result; a player below permission level 2 is refused. */
class InternalCommandsTest {
    @Test
    void eachEntryRunsItsCallAndReturnsItsResult() throws Exception {
        ServerPlayer dev = fresh();
        LivingEntity zombie = summon(dev, "minecraft:zombie 0.5 64 5.5");
        ServerPlayer alex = Host.join("Alex", MOD + ":" + MOD);
        run(dev, "/tp Alex 0.5 64 -5.5");
        // Alex joined with the origin as well, yet both casts return 0, leave the zombie
        // unaffected and leave Alex's charge at 40.
        assertEquals(0, run(alex, "/sr_internal dust_cast"));
        assertEquals(0, run(alex, "/sr_internal cast"));
        assertNull(zombie.m_21124_(MobEffects.f_19610_));
        assertEquals(40, power(alex, "charge"));
        assertEquals(1, run(dev, "/sr_internal cast"));
        assertEquals(1, run(dev, "/sr_internal dust_cast"));
        // Charge starts at 40, and the successful cast and dust_cast each spend 5, which leaves
        // 30.
        assertEquals(30, power(dev, "charge"));
        assertEquals(0, run(dev, "/sr_internal lock_target"));
        assertEquals(0, run(dev, "/sr_internal field_start"));
        assertEquals(1, run(dev, "/sr_internal field_stop"));
        assertEquals(0, run(dev, "/sr_internal faraday_manual"));
        assertTrue(saw("Faraday Cage unavailable"));
        assertEquals(1, run(dev, "/sr_internal scan_pulse"));
        // The pulse sends a full snapshot listing the zombie, then Alex; scan_clear sends an empty
        // full snapshot; scan_mark sends an additive one holding only the zombie.
        assertTrue(saw("S->C] ScanOutlinePacket[clearAll=true, entityIds=[" + zombie.m_20148_() + ", " + alex.m_20148_() + "]"));
        assertEquals(1, run(dev, "/sr_internal scan_clear"));
        assertTrue(saw("S->C] ScanOutlinePacket[clearAll=true, entityIds=[]"));
        assertEquals(1, run(dev, "/sr_internal scan_mark"));
        assertTrue(saw("S->C] ScanOutlinePacket[clearAll=false, entityIds=[" + zombie.m_20148_() + "]"));
        // The same scan_mark issued through the zombie rather than a player returns 0.
        assertEquals(0, Host.server().m_129892_().m_230957_(zombie.m_20203_().m_81325_(2), "/sr_internal scan_mark"));
        CHANNEL.sendToServer(new SetModePacket(2));
        assertEquals(0, run(dev, "/sr_internal dust_cast"));
        // In mode 2 dust_cast now fails and lock_target succeeds against the zombie.
        assertEquals(1, run(dev, "/sr_internal lock_target"));
        assertTrue(ControlService.isUnderLock(zombie));
        assertEquals(0, run(dev, "/sr_internal field_start"));
        setPower(dev, "charge", 100);
        // At 30 charge the field will not start; at 100 it starts, a second start is refused while
        // it runs, and the drop from 100 to 60 shows a start costs 40.
        assertEquals(1, run(dev, "/sr_internal field_start"));
        assertEquals(0, run(dev, "/sr_internal field_start"));
        assertEquals(60, power(dev, "charge"));
        assertEquals(1, run(dev, "/sr_internal field_stop"));
        assertFalse(ControlService.isFieldActive(dev));
        assertEquals(1, run(dev, "/sr_internal faraday_emergency"));
        assertTrue(FaradayService.isCageActive(dev));
        // A second emergency call fails while the cage is up, and the manual call then takes the
        // cage down.
        assertEquals(0, run(dev, "/sr_internal faraday_emergency"));
        assertEquals(1, run(dev, "/sr_internal faraday_manual"));
        assertFalse(FaradayService.isCageActive(dev));
    }
}
