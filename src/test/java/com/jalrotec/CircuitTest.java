/*
 * Drives mode 4 casts from the origin block toward blocks two away in each direction. It checks
 * that the hit blocks flip, stay flipped for a while and then revert on their own, when the caster
 * changes mode, or when the caster leaves.
 */
package com.jalrotec;

import static com.jalrotec.HostScene.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalrotec.network.ModNetwork;
import com.jalrotec.network.SetModePacket;

import host.BlockSpec;
import host.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Circuit toggle. */
class CircuitTest {
    /**
     * Describes the block state at (x, 64, z) in the level the server returns.
     */
    static String at(int x, int z) {
        return BlockSpec.describe(Host.server().m_129783_().m_8055_(new BlockPos(x, 64, z)));
    }

    /**
     * One tick follows the mode packet so the mode is set before the first cast.
     */
    static ServerPlayer circuit() throws Exception {
        ServerPlayer dev = fresh();
        setPower(dev, "charge", 100);
        ModNetwork.CHANNEL.sendToServer(new SetModePacket(4));
        ticks(1);
        return dev;
    }

    /** The cast's result times 1000 plus the charge it spent. */
    static int cast(ServerPlayer dev, int yaw, int pitch) {
        // Yaw 0, -90, 180 and 90 face +z, +x, -z and -x. Pitch 27 aims down at y 64 two blocks
        // away, pitch 90 looks straight down and pitch 0 looks over the blocks.
        run(dev, "/tp Dev 0.5 64 0.5 " + yaw + " " + pitch);
        // For example, a successful cast that spends 8 charge gives 1 * 1000 + 8 = 1008, and a
        // failed cast that spends nothing gives 0.
        int c = power(dev, "charge"), r = run(dev, "/sr_internal cast") * 1000 + c - power(dev, "charge");
        ticks(6);
        return r;
    }

    @Test
    void flipsTaggedBlocksForAWhile() throws Exception {
        ServerPlayer dev = circuit();
        assertEquals(0, cast(dev, 0, 90));
        assertTrue(saw("No circuit block in sight"));
        assertEquals(0, cast(dev, 0, 0));
        assertTrue(saw("No circuit block in sight"));
        run(dev, "/setblock 0 64 2 minecraft:lever");
        run(dev, "/setblock 2 64 0 minecraft:redstone_lamp");
        run(dev, "/setblock 0 64 -2 minecraft:redstone_wire");
        run(dev, "/setblock -2 64 0 minecraft:hopper");
        for (int yaw : new int[] {0, -90, 180, 90}) assertEquals(1008, cast(dev, yaw, 27));
        assertEquals("minecraft:lever[powered=true]", at(0, 2));
        assertEquals("minecraft:redstone_lamp[lit=true]", at(2, 0));
        assertEquals("minecraft:redstone_wire[power=15]", at(0, -2));
        assertEquals("minecraft:hopper[enabled=false]", at(-2, 0));
        // Casts sit 6 ticks apart, so at this check the lever has been flipped for 24 + 125 = 149
        // ticks and is still on; 30 ticks later every block is back.
        ticks(125);
        assertEquals("minecraft:lever[powered=true]", at(0, 2));
        ticks(30);
        assertEquals("minecraft:lever[powered=false]", at(0, 2));
        assertEquals("minecraft:redstone_lamp[lit=false]", at(2, 0));
        assertEquals("minecraft:redstone_wire[power=0]", at(0, -2));
        assertEquals("minecraft:hopper[enabled=true]", at(-2, 0));
    }

    @Test
    void forcedBlocksStayQuietAndComeBackOnModeChangeOrLogout() throws Exception {
        ServerPlayer dev = circuit();
        run(dev, "/setblock 0 64 2 minecraft:note_block");
        run(dev, "/setblock 1 64 2 minecraft:lever");
        // The first cast at the note block reports it, and a second cast at the same block cuts
        // the circuit and still costs 8.
        cast(dev, 0, 27);
        assertTrue(saw("note_block"));
        assertEquals(1008, cast(dev, 0, 27));
        assertTrue(saw("Circuit cut"));
        run(dev, "/setblock 1 64 2 minecraft:lever[powered=true]");
        assertFalse(saw("note_block"));
        assertEquals("minecraft:note_block[powered=true]", at(0, 2));
        run(dev, "/setblock 0 64 -2 minecraft:lever");
        run(dev, "/setblock 1 64 -2 minecraft:note_block");
        cast(dev, 180, 27);
        assertEquals("minecraft:note_block[powered=true]", at(1, -2));
        run(dev, "/setblock 0 64 -2 minecraft:lever");
        // Putting the lever at (0, -2) back unpowered leaves the note block beside it powered.
        assertEquals("minecraft:note_block[powered=true]", at(1, -2));
        ModNetwork.CHANNEL.sendToServer(new SetModePacket(3));
        ticks(5);
        // Switching to mode 3 restores both note blocks to unpowered.
        assertEquals("minecraft:note_block[powered=false]", at(1, -2));
        assertEquals("minecraft:note_block[powered=false]", at(0, 2));
        ModNetwork.CHANNEL.sendToServer(new SetModePacket(4));
        ticks(5);
        cast(dev, 180, 27);
        assertEquals("minecraft:lever[powered=true]", at(0, -2));
        Host.leave("Dev");
        // Leaving the server restores the lever that the last cast flipped.
        assertEquals("minecraft:lever[powered=false]", at(0, -2));
    }
}
