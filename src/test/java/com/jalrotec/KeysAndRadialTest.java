/*
 * Exercises the client input path end to end: key bindings filed under the mod's category, a cast
 * key that sends one cast, and the radial menu that opens while R is held. In the menu the mouse
 * position picks a wedge, clicks select a mode or work inside a sub-layer, and releasing R commits
 * a choice. holdR and aim drive ClientHost, and the assertions read back the server's stored
 * powers, the logged packets and the rendered frame text.
 */
package com.jalrotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrotec.client.ui.RadialModeMenu;
import com.jalrotec.client.ui.RadialModeMenu.Layer;
import com.jalrotec.client.ui.RadialModeMenu.SubHover;
import com.jalrotec.client.ui.RadialWedge;

import java.util.regex.Pattern;

import host.ClientHost;
import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/** Key bindings, cast key, radial menu. */
class KeysAndRadialTest {
    /** R held in real time past the 120 ms threshold and the 140 ms open animation. */
    static void holdR() {
        // Real time is on only for these eight ticks and is switched off again, so the rest of
        // each test runs in the mode fresh() sets.
        ClientHost.key("mode_menu", true);
        ClientHost.realTime = true;
        HostScene.ticks(8);
        ClientHost.realTime = false;
    }

    /** The mouse to GUI pixels relative to the screen centre; the menu reads it in the next tick. */
    static void aim(double dx, double dy) {
        Minecraft mc = ClientHost.mc();
        // The offsets are added to the centre of the window, so aim(0, 0) hovers the centre, which
        // is used below to leave a sub-layer.
        ClientHost.mouse(mc.m_91268_().m_85445_() / 2.0 + dx, mc.m_91268_().m_85446_() / 2.0 + dy);
        HostScene.ticks(1);
    }

    private static boolean attackCancelled() {
        // Forge's post returns true when a listener cancelled the event, so this reports whether
        // the open menu swallows the interaction key.
        return MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered());
    }

    @Test
    void keysUnderModCategoryAndCastKeySendsOneCast() throws Exception {
        ServerPlayer dev = HostScene.fresh();
        String keys = ClientHost.keys();
        assertTrue(keys.contains("key.static_resonance.mode_menu (Mode Menu) = R, category key.categories.static_resonance ("), keys);
        assertTrue(keys.contains("key.static_resonance.cast (Cast) = F, category key.categories.static_resonance ("), keys);
        HostScene.run(dev, "/summon minecraft:zombie 0.5 64 5.5");
        HostScene.run(dev, "/tp Dev 0.5 64 0.5 0 10");
        int charge = HostScene.power(dev, "charge");
        // The cast key held for eight ticks and then released produces one dust burst: charge
        // drops by exactly 5, not by 5 for each tick held.
        ClientHost.key("cast", true);
        HostScene.ticks(8);
        ClientHost.key("cast", false);
        HostScene.ticks(1);
        assertTrue(HostScene.saw("Dust burst hit"));
        assertEquals(charge - 5, HostScene.power(dev, "charge"));
    }

    @Test
    void radialMenuHoldWedgesSubLayersWheelAndRelease() throws Exception {
        ServerPlayer dev = HostScene.fresh();
        ServerPlayer alex = Host.join("Alex", null);
        HostScene.run(dev, "/tp Alex 0.5 64 3.5");
        HostScene.run(dev, "/tp Dev 0.5 64 0.5 0 0");
        // Charge 77 and mode 1 are set so the menu's centre label can be checked.
        HostScene.setPower(dev, "charge", 77);
        HostScene.setPower(dev, "mode", 1);
        holdR();
        String frame = ClientHost.frame();
        assertTrue(frame.contains("mouse free") && frame.contains("draw TRIANGLES") && frame.contains("\"Dust Curtain\""), frame);
        // The regex needs the "Charge 77" line right after the "Static Scan" text line, so the
        // centre shows the current mode's name with the charge beneath it.
        assertTrue(Pattern.compile("text \"Static Scan\"[^\n]*\ntext \"Charge 77\"").matcher(frame).find(), frame);
        ClientHost.scroll(1);
        // One wheel step moves the hover from mode 1's wedge to CONTROL without moving the mouse,
        // and the inventory field checked next stays 0.
        assertEquals(RadialWedge.CONTROL, RadialModeMenu.hoveredWedge());
        assertEquals(0, dev.m_150109_().f_35977_);
        assertTrue(attackCancelled());
        // By atan2(dy, dx), the point (-20, 20) lies at 135 degrees, inside DUST, and (40, -5)
        // lies at about -7 degrees, inside CONTROL.
        aim(-20, 20);
        assertEquals(RadialWedge.DUST, RadialModeMenu.hoveredWedge());
        aim(40, -5);
        // Clicking CONTROL sets mode 2 and opens its sub-layer instead of closing the menu.
        ClientHost.click(true);
        assertEquals(2, HostScene.power(dev, "mode"));
        assertEquals(Layer.SUB_CONTROL, RadialModeMenu.layer());
        // Inside a sub-layer, right (30, 0) picks style 1, left (-30, 0) picks style 0, and below
        // (0, 30) toggles the player in view, Alex, three blocks ahead.
        aim(30, 0);
        ClientHost.click(true);
        assertTrue(HostScene.saw("SetControlStylePacket[style=1]"));
        aim(-30, 0);
        ClientHost.click(true);
        assertTrue(HostScene.saw("SetControlStylePacket[style=0]"));
        aim(0, 30);
        ClientHost.click(true);
        assertTrue(HostScene.saw("ToggleAllyPacket[other=" + alex.m_20148_() + "]"));
        // Releasing the mouse button returns to the main layer.
        ClientHost.click(false);
        assertEquals(Layer.MAIN, RadialModeMenu.layer());
        HostScene.ticks(4);
        aim(-20, 20);
        ClientHost.click(true);
        // DUST is mode 0, and its sub-layer puts the two styles at the same left and right
        // positions.
        assertEquals(0, HostScene.power(dev, "mode"));
        aim(30, 0);
        ClientHost.click(true);
        assertTrue(HostScene.saw("SetDustStylePacket[style=1]"));
        aim(-30, 0);
        ClientHost.click(true);
        assertTrue(HostScene.saw("SetDustStylePacket[style=0]"));
        // A click at the centre also returns to the main layer.
        aim(0, 0);
        ClientHost.click(true);
        assertEquals(Layer.MAIN, RadialModeMenu.layer());
        HostScene.ticks(4);
        aim(15, 25);
        ClientHost.click(true);
        // (15, 25) lies in SENSE, mode 1, whose sub-layer toggles filter bits 1, 2 and 4.
        assertEquals(1, HostScene.power(dev, "mode"));
        aim(-30, 0);
        ClientHost.click(true);
        assertTrue(HostScene.saw("SetScanFilterPacket[bit=1]"));
        // Scrolling down inside the sub-layer moves the sub-hover to SCAN_HOSTILE, and a click
        // then sends bit 2 without the mouse moving.
        ClientHost.scroll(-1);
        assertEquals(SubHover.SCAN_HOSTILE, RadialModeMenu.subHovered());
        ClientHost.click(true);
        assertTrue(HostScene.saw("SetScanFilterPacket[bit=2]"));
        aim(0, 30);
        ClientHost.click(true);
        assertTrue(HostScene.saw("SetScanFilterPacket[bit=4]"));
        ClientHost.click(false);
        HostScene.ticks(4);
        aim(0, -30);
        // (0, -30) selects mode 3, and a second click on the same wedge sends the emergency-cage
        // toggle instead.
        ClientHost.click(true);
        assertEquals(3, HostScene.power(dev, "mode"));
        ClientHost.click(true);
        assertTrue(HostScene.saw("ToggleFaradayEmergencyPacket"));
        ClientHost.key("mode_menu", false);
        HostScene.ticks(1);
        // This hold already chose by clicking, so releasing R sends no mode packet, grabs the
        // mouse back and stops cancelling the interaction key.
        assertFalse(HostScene.saw("SetModePacket"));
        assertTrue(ClientHost.frame().contains("mouse grabbed"));
        assertFalse(attackCancelled());
        holdR();
        // A hold with no click commits the hovered wedge on release: (-30, -5), at about -170
        // degrees, lies in CIRCUIT, which is mode 4.
        aim(-30, -5);
        ClientHost.key("mode_menu", false);
        HostScene.ticks(1);
        assertEquals(4, HostScene.power(dev, "mode"));
    }

    @Test
    void modeKeyWithoutOriginDoesNothing() throws Exception {
        // Dev rejoins without an origin, and neither a tap nor a full hold of R opens the menu or
        // sends a mode packet.
        HostScene.fresh();
        Host.leave(Host.CONSOLE_PLAYER);
        Host.join(Host.CONSOLE_PLAYER, null);
        ClientHost.key("mode_menu", true);
        HostScene.ticks(1);
        ClientHost.key("mode_menu", false);
        HostScene.ticks(1);
        holdR();
        assertEquals(RadialModeMenu.Phase.IDLE, RadialModeMenu.phase());
        assertTrue(ClientHost.frame().contains("mouse grabbed"));
        ClientHost.key("mode_menu", false);
        HostScene.ticks(1);
        assertFalse(HostScene.saw("SetModePacket"));
    }
}
