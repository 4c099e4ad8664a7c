/*
 * Runs a hosted server to check that charge rises in clear weather, drains in rain and stays
 * between 0 and 100. It also checks that the player from fresh() climbs a wall while one rejoined
 * through Host.join with null does not.
 */
package com.jalrotec;

import static com.jalrotec.HostScene.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Charge over time and wall climb. */
class ChargeAndClimbTest {
    @Test
    void chargeGainsDrainsHarvestsAndStaysInRange() throws Exception {
        ServerPlayer dev = fresh();
        ticks(35);
        // From a fresh player, 35 clear ticks end at 42, and 35 rainy ticks then take 42 down to
        // 39.
        assertEquals(42, power(dev, "charge"));
        run(dev, "/weather rain");
        ticks(35);
        assertEquals(39, power(dev, "charge"));
        setPower(dev, "charge", 1);
        ticks(35);
        // Rain drained 3 over the same stretch, so starting from 1 must stop at 0 rather than go
        // below.
        assertEquals(0, power(dev, "charge"));
        run(dev, "/weather clear");
        run(dev, "/summon minecraft:cow 3.5 64 0.5 {Motion:[0,0,0.1]}");
        run(dev, "/summon minecraft:cow -2.5 64 0.5 {Motion:[0,0,-0.1]}");
        ticks(15);
        // Two cows moving apart on either side raise charge from 0 to 1 within 15 ticks, and the
        // sr_mc objective counts both cows.
        assertEquals(1, power(dev, "charge"));
        assertEquals(2, FaradayTest.score(dev, "sr_mc"));
        setPower(dev, "charge", 99);
        ticks(20);
        // 99 plus the clear-weather gain is capped at 100.
        assertEquals(100, power(dev, "charge"));
    }

    @Test
    void originClimbsWallsOthersDoNot() throws Exception {
        ServerPlayer dev = fresh();
        run(dev, "/setblock 2 64 0 minecraft:stone");
        run(dev, "/setblock 2 65 0 minecraft:stone");
        dev.walk = new Vec3(0.2, 0, 0);
        ticks(10);
        // Walking into the two-block stone column at x 2 lifts the player above 64.5, with a
        // vertical speed of exactly 0.18.
        assertTrue(dev.m_20186_() > 64.5);
        assertEquals(0.18, dev.m_20184_().f_82480_, 1e-9);
        assertEquals(0f, dev.f_19789_);
        Host.leave("Dev");
        ServerPlayer plain = Host.join("Dev", null);
        plain.walk = new Vec3(0.2, 0, 0);
        ticks(10);
        // Rejoined this way, the player stays at y 64 against the same wall.
        assertEquals(64, plain.m_20186_());
    }
}
