/*
 * Checks how the client draws scan outlines by reading the host's frame dumps. A mode-1 cast
 * outlines nearby mobs with line geometry and spark particles, and an outline disappears when its
 * mob dies. scan_clear removes all of this drawing, and the seeThroughWalls config turns the depth
 * test off.
 */
package com.jalrotec;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrotec.config.SrConfig;
import com.jalrotec.network.CastPacket;
import com.jalrotec.network.ModNetwork;
import com.jalrotec.network.SetModePacket;

import host.ClientHost;
import host.Host;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/** Scan outlines on the client. */
class ScanOutlineClientTest {
    /**
     * Ticks one at a time and joins every frame dump, so a check passes if any of the n frames
     * matches.
     */
    private static String frames(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            HostScene.ticks(1);
            sb.append(ClientHost.frame());
        }
        return sb.toString();
    }

    @Test
    void scannedMobsAreOutlinedUntilDeathOrClearAndThroughWallsByConfig() throws Exception {
        ServerPlayer dev = HostScene.fresh();
        HostScene.run(dev, "/summon minecraft:zombie 0.5 64 6.5");
        HostScene.run(dev, "/summon minecraft:cow 2.5 64 8.5");
        HostScene.run(dev, "/summon minecraft:pig 0.5 64 -6.5");
        HostScene.run(dev, "/tp Dev 0.5 64 0.5 0 0");
        ModNetwork.CHANNEL.sendToServer(new SetModePacket(1));
        ModNetwork.CHANNEL.sendToServer(new CastPacket());
        // Requires a two-digit electric_spark count beginning with 1 in the first frames after the
        // cast.
        assertTrue(frames(4).matches("(?s).*electric_spark=1[0-9].*"));
        HostScene.ticks(20);
        String f = frames(4);
        // Twenty ticks later the outlines are drawn as lines with the depth test on, the default
        // setting.
        assertTrue(f.contains("draw LINES position_color_normal: 32 vertices") && f.contains("depth test on")
                && f.contains("electric_spark=3"), f);
        Entity zombie = Host.server().m_129783_().entities().stream().filter(e -> e.toString().startsWith("zombie")).findFirst().get();
        HostScene.run(dev, "/damage " + zombie.m_20148_() + " 100");
        // The count falls from 32 to 16 vertices once the zombie dies, which is 16 for each
        // outlined mob, so two mobs were outlined before.
        assertTrue(frames(2).contains("draw LINES position_color_normal: 16 vertices"));
        HostScene.run(dev, "/sr_internal scan_clear");
        f = frames(4);
        // After scan_clear, four frames show neither lines nor particles.
        assertFalse(f.contains("LINES") || f.contains("particles"), f);
        // The config value is changed in place, and the next pulse draws through walls within 24
        // frames.
        SrConfig.COMMON.visuals.seeThroughWalls.set(true);
        HostScene.run(dev, "/sr_internal scan_pulse");
        assertTrue(frames(24).contains("depth test off (through walls)"));
    }
}
