/*
 * Checks both dust styles. The burst hits the looked-at target, with its cost, its refusals and
 * its team check. The zone keeps reapplying its effect to those inside until it fades.
 */
package com.jalrotec;

import static com.jalrotec.HostScene.*;
import static com.jalrotec.network.ModNetwork.CHANNEL;
import static org.junit.jupiter.api.Assertions.*;

import com.jalrotec.network.SetDustStylePacket;

import host.Host;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** Dust burst, dust zone. */
class DustTest {
    @Test
    void burstBlindsAndSlowsTheLookedAtMob() throws Exception {
        ServerPlayer dev = fresh();
        LivingEntity zombie = summon(dev, "minecraft:zombie 0.5 64 5.5");
        assertEquals(1, run(dev, "/sr_internal dust_cast"));
        assertEquals(80, zombie.m_21124_(MobEffects.f_19610_).m_19557_());
        assertEquals(1, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
        // The burst costs 5, so 40 becomes 35; a miss or a refusal spends nothing.
        assertEquals(35, power(dev, "charge"));
        assertTrue(saw("[Dev action bar] Dust burst hit"));
        run(dev, "/tp Dev 0.5 64 0.5 180 0");
        assertEquals(0, run(dev, "/sr_internal dust_cast"));
        assertTrue(saw("No target for the dust burst"));
        assertEquals(35, power(dev, "charge"));
        run(dev, "/tp Dev 0.5 64 0.5 0 0");
        // 4 is below the cost of 5.
        setPower(dev, "charge", 4);
        assertEquals(0, run(dev, "/sr_internal dust_cast"));
        assertTrue(saw("Not enough charge"));
        assertEquals(4, power(dev, "charge"));
    }

    @Test
    void burstSparesTeamMatesAndHitsAnotherTeam() throws Exception {
        ServerPlayer dev = fresh();
        ServerPlayer alex = Host.join("Alex", null);
        run(dev, "/tp Alex 0.5 64 5.5");
        for (String c : new String[] {"add red", "add blue", "join red Dev", "join red Alex"}) assertEquals(1, run(dev, "/team " + c));
        // With both players on red the burst finds no target and returns 0; moving the second
        // player to blue makes them a valid target.
        assertEquals(0, run(dev, "/sr_internal dust_cast"));
        assertNull(alex.m_21124_(MobEffects.f_19610_));
        run(dev, "/team join blue Alex");
        assertEquals(1, run(dev, "/sr_internal dust_cast"));
        assertNotNull(alex.m_21124_(MobEffects.f_19610_));
    }

    @Test
    void zoneBlindsThoseInsideButNotItsOwnerUntilItFades() throws Exception {
        ServerPlayer dev = fresh();
        LivingEntity zombie = summon(dev, "minecraft:zombie 0.5 64 5.5");
        LivingEntity pig = summon(dev, "minecraft:pig 3.5 64 0.5");
        LivingEntity far = summon(dev, "minecraft:pig 0.5 64 12.5");
        CHANNEL.sendToServer(new SetDustStylePacket(1));
        assertEquals(1, run(dev, "/sr_internal dust_cast"));
        assertTrue(saw("Dust zone placed"));
        // Placing a zone costs 10, so 40 becomes 30.
        assertEquals(30, power(dev, "charge"));
        ticks(4);
        for (LivingEntity e : new LivingEntity[] {zombie, pig}) assertNotNull(e.m_21124_(MobEffects.f_19610_));
        assertNull(dev.m_21124_(MobEffects.f_19610_));
        // The pig 3 blocks away is inside the zone, the one 12 blocks away is not, and the owner
        // is spared.
        assertNull(far.m_21124_(MobEffects.f_19610_));
        pig.m_21195_(MobEffects.f_19610_);
        ticks(4);
        // The zone reapplies the effect within 4 ticks of its removal.
        assertNotNull(pig.m_21124_(MobEffects.f_19610_));
        // 4 + 4 + 191 = 199 ticks leaves the zone up, and it fades on tick 200.
        ticks(191);
        assertFalse(saw("Dust zone faded"));
        ticks(1);
        assertTrue(saw("Dust zone faded"));
        pig.m_21195_(MobEffects.f_19610_);
        ticks(8);
        // After the fade, a removed effect is not reapplied.
        assertNull(pig.m_21124_(MobEffects.f_19610_));
    }
}
