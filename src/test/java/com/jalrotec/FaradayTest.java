/*
 * Tests the Faraday cage in mode 3. The manual cage has a charge cost and sets a score on a second
 * cast. The emergency cage goes up on heavy damage and keeps health from falling until its toggle
 * is switched off.
 */
package com.jalrotec;

import static com.jalrotec.HostScene.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalrotec.network.ModNetwork;
import com.jalrotec.network.SetModePacket;
import com.jalrotec.network.ToggleFaradayEmergencyPacket;

import host.Host;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/** Faraday cage and emergency cage. */
class FaradayTest {
    /**
     * Returns the first entity in the level whose type matches the given name, such as "arrow", or
     * null if there is none.
     */
    static Entity find(String type) {
        return Host.server().m_129783_().entities().stream().filter(e -> e.m_6095_().id().m_135815_().equals(type)).findFirst().orElse(null);
    }

    /**
     * Reads the player's score on the named objective.
     */
    static int score(ServerPlayer p, String obj) {
        return p.m_36329_().m_83471_(p.m_6302_(), p.m_36329_().m_83477_(obj)).m_83400_();
    }

    @Test
    void manualCageRepelsCatchesAndCoolsDown() throws Exception {
        ServerPlayer dev = fresh();
        ModNetwork.CHANNEL.sendToServer(new SetModePacket(3));
        ticks(1);
        assertEquals(0, run(dev, "/sr_internal cast"));
        assertTrue(saw("Not enough charge"));
        // The cage costs 50: 40 is refused and left untouched, and 60 leaves 10.
        assertEquals(40, power(dev, "charge"));
        assertEquals(0, score(dev, "sr_faraday"));
        setPower(dev, "charge", 60);
        ticks(6);
        run(dev, "/summon minecraft:zombie 3.5 64 0.5");
        assertEquals(1, run(dev, "/sr_internal cast"));
        assertEquals(10, power(dev, "charge"));
        assertTrue(saw("Faraday cage: 30s"));
        run(dev, "/summon minecraft:arrow 0.5 65 7.5 {Motion:[0,0,-0.5]}");
        run(dev, "/summon minecraft:shulker_bullet 0.5 65 -7.5 {Motion:[0,0,0.5]}");
        ticks(10);
        assertTrue(dev.m_21124_(MobEffects.f_19606_) != null && dev.m_21124_(MobEffects.f_19607_) != null);
        // The zombie placed 3 blocks away is pushed out beyond x 5.5.
        assertTrue(find("zombie").m_20185_() > 5.5);
        assertNull(find("shulker_bullet"));
        Entity arrow = find("arrow");
        double y = arrow.m_20186_();
        // The shulker bullet is removed, while the arrow is held motionless within 4.8 blocks.
        assertTrue(Math.sqrt(arrow.m_20280_(dev)) < 4.8 && arrow.m_20184_().m_82556_() == 0);
        ticks(25);
        // The arrow hangs at the same height for 25 more ticks and has dropped 10 ticks after
        // that.
        assertEquals(y, arrow.m_20186_());
        ticks(10);
        assertTrue(arrow.m_20186_() < y);
        assertEquals(1, run(dev, "/sr_internal cast"));
        // A second cast during the cage sets sr_faraday_cd to 2400, and afterwards a manual cage
        // is refused.
        assertEquals(2400, score(dev, "sr_faraday_cd"));
        ticks(6);
        assertEquals(0, run(dev, "/sr_internal faraday_manual"));
        assertTrue(saw("Faraday Cage unavailable"));
        assertEquals(0, score(dev, "sr_faraday"));
    }

    @Test
    void emergencyCapsHitsUntilToggledOff() throws Exception {
        ServerPlayer dev = fresh();
        assertEquals(1, run(dev, "/damage Dev 19"));
        // 19 damage leaves health at 2 and raises the emergency cage for 600 ticks, which is 30
        // seconds at 20 ticks per second.
        assertEquals(2f, dev.m_21223_());
        assertTrue(saw("Emergency cage up for 30.0s"));
        assertEquals(600, score(dev, "sr_faraday"));
        // While the cage is up, a 30-damage hit is refused and health stays at 2.
        assertEquals(0, run(dev, "/damage Dev 30"));
        assertEquals(2f, dev.m_21223_());
        ModNetwork.CHANNEL.sendToServer(new ToggleFaradayEmergencyPacket());
        ticks(1);
        // The toggle packet sets faraday_emergency to 0 after one tick.
        assertEquals(0, power(dev, "faraday_emergency"));
        run(dev, "/summon minecraft:arrow 0.5 65 9.5 {Motion:[0,0,-3]}");
        ticks(6);
        assertEquals(2f, dev.m_21223_());
        run(dev, "/damage Dev 5");
        assertTrue(saw("Dev's health ran out"));
    }
}
