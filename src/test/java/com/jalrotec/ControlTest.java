/*
 * Tests the mode 2 abilities: a lock on a looked-at player that holds them and pins their held
 * item, the exclusion of spectators, and a control field that grows, catches walkers, counts down
 * and stops.
 */
package com.jalrotec;

import static com.jalrotec.HostScene.*;
import static com.jalrotec.network.ModNetwork.CHANNEL;
import static org.junit.jupiter.api.Assertions.*;

import com.jalrotec.config.SrConfig;
import com.jalrotec.mode.ControlService;
import com.jalrotec.network.SetControlStylePacket;
import com.jalrotec.network.SetModePacket;

import host.Host;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Magnetic lock (with the locked player's held item), control field. */
class ControlTest {
    @Test
    void lockHoldsTheTargetAndItsHeldItem() throws Exception {
        ServerPlayer dev = fresh();
        ServerPlayer alex = Host.join("Alex", null);
        // The second player stands five blocks ahead on +z, so yaw 180 looks away from them and
        // yaw 0 looks at them.
        run(dev, "/tp Alex 0.5 64 5.5");
        ticks(1);
        CHANNEL.sendToServer(new SetModePacket(2));
        run(dev, "/tp Dev 0.5 64 0.5 180 0");
        assertEquals(0, run(dev, "/sr_internal lock_target"));
        assertTrue(saw("No target to lock"));
        run(dev, "/tp Dev 0.5 64 0.5 0 0");
        assertEquals(1, run(dev, "/sr_internal lock_target"));
        assertTrue(saw("Target locked"));
        // A lock costs 15, taking the starting 40 down to 25.
        assertEquals(25, power(dev, "charge"));
        assertEquals(255, alex.m_21124_(MobEffects.f_19597_).m_19564_());
        assertNotNull(alex.m_21124_(MobEffects.f_19619_));
        assertEquals(-0.15, alex.m_20184_().f_82480_);
        Inventory inv = alex.m_150109_();
        // Tossing and swapping hands leave the sword in slot 0 and slot 40 empty, and the level
        // still holds just two entities, so nothing was dropped.
        alex.tossHeld();
        alex.swapHands();
        assertEquals(Items.DIAMOND_SWORD, inv.m_8020_(0).m_41720_());
        assertTrue(inv.m_8020_(40).m_41619_());
        assertEquals(2, alex.m_9236_().entities().size());
        // Clicks in the open menu do not move the sword either.
        alex.f_36095_.clicked(1, alex);
        alex.f_36095_.clicked(0, alex);
        assertEquals(Items.DIAMOND_SWORD, inv.m_8020_(0).m_41720_());
        // Setting f_35977_ to 2 is undone within a tick, and the client receives a set carried
        // item packet.
        inv.f_35977_ = 2;
        ticks(1);
        assertEquals(0, inv.f_35977_);
        assertTrue(saw("[packet -> Alex] set carried item 0"));
        // Once the held stack is replaced and then emptied, the lock does not bring the sword back
        // into any of the 36 slots.
        inv.m_6836_(0, new ItemStack(Items.APPLE));
        ticks(1);
        inv.m_6836_(0, ItemStack.f_41583_);
        ticks(1);
        for (int i = 0; i < 36; i++) assertTrue(inv.m_8020_(i).m_41619_(), "a changed or used-up held item is not recreated: slot " + i);
    }

    @Test
    void aSpectatorCannotBeLocked() throws Exception {
        ServerPlayer dev = fresh();
        CHANNEL.sendToServer(new SetModePacket(2));
        Host.join("Alex", null);
        // A spectator is skipped as a target, so the lock fails until the player is back in
        // survival.
        run(dev, "/gamemode spectator Alex");
        run(dev, "/tp Alex 0.5 64 5.5");
        assertEquals(0, run(dev, "/sr_internal lock_target"));
        assertTrue(saw("No target to lock"));
        run(dev, "/gamemode survival Alex");
        assertEquals(1, run(dev, "/sr_internal lock_target"));
    }

    @Test
    void fieldGrowsLocksWalkersCountsDownAndStops() throws Exception {
        ServerPlayer dev = fresh();
        // Radius 2 and 100 ticks keep the test short; the zombie starts 4 blocks away and walks
        // toward the caster.
        SrConfig.COMMON.control.fieldMaxRadius.set(2);
        SrConfig.COMMON.control.fieldDurationTicks.set(100);
        LivingEntity zombie = summon(dev, "minecraft:zombie 0.5 64 4.5 {Motion:[0,0,-0.05]}");
        CHANNEL.sendToServer(new SetModePacket(2));
        // Style 1 makes the cast start a field instead of a lock.
        CHANNEL.sendToServer(new SetControlStylePacket(1));
        setPower(dev, "charge", 100);
        assertEquals(1, run(dev, "/sr_internal cast"));
        assertTrue(saw("Control field started"));
        assertEquals(1, power(dev, "field_active"));
        ticks(20);
        assertTrue(saw("Field radius 2, 4s left"));
        assertFalse(ControlService.isUnderLock(zombie));
        ticks(20);
        assertTrue(saw("Field radius 2, 3s left"));
        ticks(8);
        // The zombie is locked by tick 48, once it has walked inside radius 2.
        assertTrue(ControlService.isUnderLock(zombie));
        // 20 + 20 + 8 + 51 = 99 ticks is one short of fieldDurationTicks, so the end message comes
        // on the next tick.
        ticks(51);
        assertFalse(saw("Control field ended"));
        ticks(1);
        assertTrue(saw("Control field ended"));
        assertEquals(0, power(dev, "field_active"));
        // Each stop is tried on a new field: a second cast, moving one block, and switching to
        // mode 0. Only moving gives the broken message.
        for (String stop : new String[] {"/sr_internal cast", "/tp Dev 0.5 64 1.5", "mode"}) {
            setPower(dev, "charge", 100);
            assertEquals(1, run(dev, "/sr_internal cast"));
            ticks(6);
            if (stop.equals("mode")) CHANNEL.sendToServer(new SetModePacket(0));
            else run(dev, stop);
            ticks(6);
            assertTrue(saw(stop.startsWith("/tp") ? "Control field broken: you moved" : "Control field ended"), stop);
            assertEquals(0, power(dev, "field_active"));
        }
    }
}
