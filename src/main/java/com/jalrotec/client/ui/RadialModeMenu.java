/*
 * Runs a hold-to-open radial menu on the client for choosing a resonance mode and its sub-options.
 * At the end of each client tick, onClientTick turns the MODE_MENU key into press, hold and
 * release edges: a short press sends the next mode, and a long hold opens the wheel and frees the
 * mouse. While the wheel is open, mouse movement on hold ticks, wheel scrolls and clicks all write
 * the shared aimDx/aimDy vector. resolveMainHover and resolveSubHover map that vector to a wedge
 * or side by its distance and angle. Choices go out as packets on ModNetwork.CHANNEL, and reset
 * returns phase, layer, aim and the looked-at player to idle and gives back the mouse lock if the
 * menu took it.
 */
package com.jalrotec.client.ui;

import com.jalrotec.client.AllyListClient;
import com.jalrotec.client.ModKeyBindings;
import com.jalrotec.mode.ControlService;
import com.jalrotec.mode.DustService;
import com.jalrotec.mode.FaradayService;
import com.jalrotec.mode.LookTargets;
import com.jalrotec.mode.ModeService;
import com.jalrotec.mode.ResonanceMode;
import com.jalrotec.mode.ScanOutlineService;
import com.jalrotec.network.ModNetwork;
import com.jalrotec.network.SetControlStylePacket;
import com.jalrotec.network.SetDustStylePacket;
import com.jalrotec.network.SetModePacket;
import com.jalrotec.network.SetScanFilterPacket;
import com.jalrotec.network.ToggleAllyPacket;
import com.jalrotec.network.ToggleFaradayEmergencyPacket;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Hold-to-peek mode menu.
 * <p>
 * Tap (release before {@link #HOLD_OPEN_MS}): send the next mode after the current one.
 * Hold past the threshold: open the radial. The mouse is released and an aim point
 * follows its position relative to the screen center; clicks act on the hovered wedge.
 * <p>
 * Sub-layers: Faraday (EMERGENCY toggle), Control (TARGET left / FIELD right / ALLY below),
 * Dust (BURST left / ZONE right), Sense (PASSIVE left / HOSTILE right / PLAYERS below).
 * Aiming inside the center of a sub-wheel means BACK. Right-click goes back to MAIN.
 * <p>
 * Wheel hijack: while the menu is open, MouseScrollingEvent is cancelled (no hotbar
 * scroll) and rotates/cycles the hover.
 * <p>
 * Releasing the key on MAIN without a prior main-row click commits the hovered wedge.
 */
@Mod.EventBusSubscriber(modid = "static_resonance", value = Dist.CLIENT)
public final class RadialModeMenu {
    /** Hold this long with the key to pop the radial open. */
    public static final long HOLD_OPEN_MS = 120L;

    /** Open animation length (ms). */
    private static final long OPEN_ANIM_MS = 140L;
    /** Sub-layer entry animation length (ms). */
    private static final long SUB_ANIM_MS = 120L;

    /** Mouse-movement threshold to start chasing. Tiny jitter ignored. */
    private static final double MOUSE_MOVE_EPS = 0.5;

    /**
     * Sentinel that liveCharge returns when there is no player or the charge value is absent, so
     * callers can tell "unknown" apart from any real charge.
     */
    private static final int CHARGE_UNKNOWN = Integer.MIN_VALUE;

    /**
     * IDLE means the key is not being tracked, PRESSING means held but still under HOLD_OPEN_MS,
     * and OPEN means the wheel is shown and input is hijacked.
     */
    public enum Phase { IDLE, PRESSING, OPEN }

    /**
     * Which wheel is active while OPEN; each SUB_ value is entered from the main-row click whose
     * mode reports the matching sub-layer.
     */
    public enum Layer { MAIN, SUB_FARADAY, SUB_CONTROL, SUB_DUST, SUB_SENSE }

    /** Hover selection on the sub-wheels. NONE = not on a sub-wheel; BACK = aim inside the center. */
    public enum SubHover {
        NONE,
        BACK,
        FARADAY_EMERGENCY,
        CONTROL_TARGET,
        CONTROL_FIELD,
        CONTROL_ALLY,
        DUST_BURST,
        DUST_ZONE,
        SCAN_PASSIVE,
        SCAN_HOSTILE,
        SCAN_PLAYERS
    }

    /**
     * Shared by the tick, scroll and click handlers; every path that leaves the menu goes back to
     * IDLE through reset.
     */
    private static Phase phase = Phase.IDLE;
    private static Layer layer = Layer.MAIN;
    /**
     * Start time of the current press, compared against HOLD_OPEN_MS on each hold tick.
     */
    private static long pressStartedMs;
    /** When the radial opened — drives the open animation. */
    private static long openStartedMs;
    /** When the current sub-layer was entered — drives the sub-layer animation. */
    private static long subOpenedMs;
    /**
     * Key state at the end of the previous tick; with the current state it gives the press
     * (false→true), hold (true→true) and release (true→false) edges.
     */
    private static boolean wasDown;
    /** Whether we currently hold the mouse-release lock (so we can restore on close). */
    private static boolean mouseReleasedByMenu;
    /** After a main-row click, release commits nothing. */
    private static boolean mainCommitted;
    /**
     * Captured once when the wheel opens, so the ALLY action targets the player who was under the
     * crosshair at open time even if the view moves afterwards.
     */
    @Nullable private static UUID lookedPlayerId;
    @Nullable private static String lookedPlayerName;

    // Aim vector (GUI px from screen center), follows the real mouse position.
    private static double aimDx;
    private static double aimDy;

    // Last real mouse position in GUI coordinates (top-left (0,0)).
    private static double lastPointerX;
    private static double lastPointerY;
    /**
     * False right after a press, so the first sample on an open wheel always writes the aim
     * instead of being dropped by the jitter threshold.
     */
    private static boolean hasPointerSample;

    private RadialModeMenu() {}

    // =========================================================================
    // Public state
    // =========================================================================

    public static Phase phase() { return phase; }
    public static Layer layer() { return layer; }
    public static boolean isOpen() { return phase == Phase.OPEN; }
    public static boolean isSubLayer() { return isOpen() && layer != Layer.MAIN; }

    /**
     * Returns null when closed, when on a sub-layer, or when the aim sits inside the dead zone.
     */
    @Nullable
    public static RadialWedge hoveredWedge() {
        if (phase != Phase.OPEN || layer != Layer.MAIN) return null;
        return resolveMainHover(Minecraft.m_91087_());
    }

    /**
     * Returns NONE on the main layer or when closed; otherwise it returns whatever side the
     * current aim resolves to.
     */
    public static SubHover subHovered() {
        if (phase != Phase.OPEN || layer == Layer.MAIN) return SubHover.NONE;
        return resolveSubHover(Minecraft.m_91087_());
    }

    /** 0..1 — progress of the open animation. */
    public static float openAnim() {
        // Example: 70 ms after opening gives 70 / 140 = 0.5. The clamp keeps the value at 1 once
        // the animation is done and at 0 if the clock reads earlier than openStartedMs.
        if (phase != Phase.OPEN) return 0f;
        float t = (System.currentTimeMillis() - openStartedMs) / (float) OPEN_ANIM_MS;
        return Math.min(1f, Math.max(0f, t));
    }

    /** 0..1 — progress of the sub-layer entry animation. */
    public static float subAnim() {
        // Same clamp as openAnim, but timed from subOpenedMs, so each new sub-layer entry restarts
        // at 0.
        if (phase != Phase.OPEN || layer == Layer.MAIN) return 0f;
        float t = (System.currentTimeMillis() - subOpenedMs) / (float) SUB_ANIM_MS;
        return Math.min(1f, Math.max(0f, t));
    }

    // =========================================================================
    // Event hooks
    // =========================================================================

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, after the client has updated, so the key state read below reflects
        // this tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // With no player, the f_91073_ field null, or the f_91080_ field set, the menu is torn
        // down and wasDown cleared, so a key still held when these clear starts a fresh press
        // instead of being taken as a hold.
        if (player == null || mc.f_91073_ == null || mc.f_91080_ != null) {
            reset(mc);
            wasDown = false;
            return;
        }
        boolean down = ModKeyBindings.MODE_MENU.m_90857_();
        // Fast path: key idle on both ticks means nothing to do, and the power check is skipped.
        if (!down && !wasDown) return;
        // Losing mode power mid-hold closes the menu without sending anything, even if it was
        // open.
        if (!ModeService.hasModePower(player)) {
            reset(mc);
            wasDown = false;
            return;
        }
        if (down && !wasDown) {
            onPress();
        } else if (down && wasDown) {
            onHold(mc);
        } else if (!down && wasDown) {
            onRelease(mc);
        }
        // Stored last, so the next tick compares against this tick's key state.
        wasDown = down;
    }

    /**
     * Rotate/cycle the hovered selection; cancel the event so the hotbar never scrolls.
     * No-op when the menu is closed.
     */
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!isOpen()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;
        // A zero delta falls through uncancelled, so the event is only consumed when it changes
        // the hover.
        double dy = event.getScrollDelta();
        if (dy == 0.0) return;
        if (layer == Layer.MAIN) {
            RadialWedge base = resolveMainHover(mc);
            // In the dead zone there is no hovered wedge, so scrolling starts from the live mode's
            // wedge, or DUST when the mode or its wedge is unknown.
            if (base == null) {
                ResonanceMode live = liveMode(mc);
                base = live != null ? RadialWedge.ofMode(live) : RadialWedge.DUST;
                if (base == null) base = RadialWedge.DUST;
            }
            RadialWedge[] all = RadialWedge.values();
            int idx = base.ordinal();
            // Scroll up steps to the previous ordinal, wrapping. Example with 4 wedges: index 0
            // and dy > 0 gives (0 - 1 + 4) % 4 = 3; index 3 and dy < 0 gives (3 + 1) % 4 = 0.
            int next = dy > 0 ? (idx - 1 + all.length) % all.length : (idx + 1) % all.length;
            setAimToWedge(mc, all[next]);
        } else if (layer == Layer.SUB_CONTROL || layer == Layer.SUB_SENSE || layer == Layer.SUB_DUST) {
            cycleSubAim(mc, dy > 0);
        } else if (layer == Layer.SUB_FARADAY) {
            // Faraday has one option, so scrolling just puts the aim back on it (setAimToSubSide
            // aims up on this layer).
            setAimToSubSide(mc, false);
        }
        // Records the current pointer as the last sample, so the next hold tick sees no movement
        // and keeps the scrolled aim until the real mouse moves past MOUSE_MOVE_EPS.
        GuiPos mouse = guiMouse(mc);
        lastPointerX = mouse.x;
        lastPointerY = mouse.y;
        hasPointerSample = true;
        event.setCanceled(true);
    }

    /**
     * Right-click → back to MAIN from any sub-layer (menu stays open).
     * Left-click while OPEN → act on the hovered wedge.
     * Other buttons pass through.
     */
    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (!isOpen()) return;
        // Only presses are handled; releases and repeats pass through.
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;
        int button = event.getButton();
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) { // back to main, stay open
            // On MAIN a right-click does nothing but is still cancelled, so it never reaches the
            // game while the wheel is open.
            if (layer != Layer.MAIN) enterMain(mc);
            event.setCanceled(true);
        } else if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // Buttons other than left and right are not cancelled and pass through to normal
            // handling.
            handleLeftClick(mc);
            event.setCanceled(true);
        }
    }

    /** Block use/attack while the radial is OPEN so wheel clicks never place blocks. */
    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        if (isOpen()) {
            event.setCanceled(true);
            // Also suppresses the swing animation, so a cancelled click shows no arm movement.
            event.setSwingHand(false);
        }
    }

    /** Click handler: MAIN dispatches mode + drills into sub-layer; sub-layers fire their action. */
    private static void handleLeftClick(Minecraft mc) {
        if (layer == Layer.MAIN) {
            RadialWedge hover = resolveMainHover(mc);
            // A click in the dead zone does nothing and leaves mainCommitted unchanged.
            if (hover == null) return;
            ResonanceMode mode = hover.mode();
            sendMode(mode);
            // Set after sending, so the key release that follows does not send the hovered wedge
            // again.
            mainCommitted = true;
            // Modes whose sub-layer matches none of the cases take the default branch: the mode is
            // sent and the wheel stays on MAIN.
            switch (mode.subLayer()) {
                case FARADAY -> enterSub(Layer.SUB_FARADAY, mc);
                case CONTROL -> enterSub(Layer.SUB_CONTROL, mc);
                case DUST -> enterSub(Layer.SUB_DUST, mc);
                case SENSE -> enterSub(Layer.SUB_SENSE, mc);
                default -> { }
            }
            return;
        }
        // In a sub-layer.
        SubHover hover = resolveSubHover(mc);
        // Inside the sub-wheel's dead zone (BACK), the click returns to MAIN with the aim re-set
        // to the live mode's wedge.
        if (hover == SubHover.BACK || hover == SubHover.NONE) {
            // Click anywhere outside a clean side pick = back to main.
            enterMain(mc);
            return;
        }
        // Sub-action: send the packet, stay open.
        if (layer == Layer.SUB_FARADAY && hover == SubHover.FARADAY_EMERGENCY) {
            ModNetwork.CHANNEL.sendToServer(new ToggleFaradayEmergencyPacket());
            return;
        }
        if (layer == Layer.SUB_CONTROL) {
            if (hover == SubHover.CONTROL_TARGET) {
                ModNetwork.CHANNEL.sendToServer(new SetControlStylePacket(ControlService.STYLE_TARGET));
            } else if (hover == SubHover.CONTROL_FIELD) {
                ModNetwork.CHANNEL.sendToServer(new SetControlStylePacket(ControlService.STYLE_FIELD));
            } else if (hover == SubHover.CONTROL_ALLY && lookedPlayerId != null) {
                ModNetwork.CHANNEL.sendToServer(new ToggleAllyPacket(lookedPlayerId));
            }
        }
        if (layer == Layer.SUB_DUST) {
            if (hover == SubHover.DUST_BURST) {
                ModNetwork.CHANNEL.sendToServer(new SetDustStylePacket(DustService.STYLE_BURST));
            } else if (hover == SubHover.DUST_ZONE) {
                ModNetwork.CHANNEL.sendToServer(new SetDustStylePacket(DustService.STYLE_ZONE));
            }
        }
        if (layer == Layer.SUB_SENSE) {
            // Scan filter bits: 1 = passive, 2 = hostile, 4 = players.
            int bit = switch (hover) {
                case SCAN_PASSIVE -> ScanOutlineService.FILTER_PASSIVE;
                case SCAN_HOSTILE -> ScanOutlineService.FILTER_HOSTILE;
                case SCAN_PLAYERS -> ScanOutlineService.FILTER_PLAYERS;
                default -> 0;
            };
            // Only the three scan sides give a non-zero bit; each click sends that single bit and
            // the wheel stays on SENSE.
            if (bit != 0) {
                ModNetwork.CHANNEL.sendToServer(new SetScanFilterPacket(bit));
            }
        }
    }

    private static void enterSub(Layer sub, Minecraft mc) {
        // The layer must be set before the aim calls below, because setAimToSubSide reads it:
        // Faraday aims straight up only because layer already equals SUB_FARADAY.
        layer = sub;
        subOpenedMs = System.currentTimeMillis();
        // Aims at the side that matches the live setting, so the hover starts on the option that
        // is already active.
        if (sub == Layer.SUB_CONTROL) {
            int style = liveControlStyle(mc);
            setAimToSubSide(mc, style == ControlService.STYLE_FIELD);
        } else if (sub == Layer.SUB_DUST) {
            setAimToSubSide(mc, liveDustStyle(mc) == DustService.STYLE_ZONE);
        } else if (sub == Layer.SUB_SENSE) {
            setAimToScanFilter(mc, liveScanFilter(mc));
        } else {
            setAimToSubSide(mc, false);
        }
        // Resets the pointer baseline so that leftover mouse position from MAIN does not overwrite
        // the new aim on the next hold tick.
        rememberPointer(mc);
    }

    private static void enterMain(Minecraft mc) {
        // Set first so the hover reading after this point resolves against the main wheel
        // geometry.
        layer = Layer.MAIN;
        ResonanceMode current = liveMode(mc);
        RadialWedge w = current != null ? RadialWedge.ofMode(current) : RadialWedge.DUST;
        // Guards the case where the live mode has no wedge, by falling back to DUST.
        if (w == null) w = RadialWedge.DUST;
        setAimToWedge(mc, w);
        rememberPointer(mc);
    }

    // =========================================================================
    // State transitions
    // =========================================================================

    private static void onPress() {
        phase = Phase.PRESSING;
        pressStartedMs = System.currentTimeMillis();
        // Starts each press from a centered aim with no pointer sample, so nothing from a previous
        // session shapes the hover.
        clearAim();
    }

    private static void onHold(Minecraft mc) {
        // Once the hold passes HOLD_OPEN_MS the wheel opens; the same tick then samples the
        // pointer because phase is now OPEN.
        if (phase == Phase.PRESSING
                && System.currentTimeMillis() - pressStartedMs >= HOLD_OPEN_MS) {
            openMenu(mc);
        }
        if (phase == Phase.OPEN) samplePointer(mc);
    }

    private static void openMenu(Minecraft mc) {
        // If the player is missing or the m_91600_ check fails, phase stays PRESSING, so later
        // hold ticks retry and a release still counts as a tap.
        if (mc.f_91074_ == null || !mc.f_91067_.m_91600_()) return;
        phase = Phase.OPEN;
        layer = Layer.MAIN;
        // Cleared so that release on MAIN commits the hovered wedge unless a main-row click
        // happens first.
        mainCommitted = false;
        openStartedMs = System.currentTimeMillis();
        ResonanceMode current = liveMode(mc);
        RadialWedge w = current != null ? RadialWedge.ofMode(current) : RadialWedge.DUST;
        if (w == null) w = RadialWedge.DUST;
        setAimToWedge(mc, w);
        rememberPointer(mc);
        snapshotLookedPlayer(mc);
        // Done last, after the aim and pointer baseline are set, so the freed mouse starts from
        // the recorded position.
        releaseMouseForMenu(mc);
    }

    private static void onRelease(Minecraft mc) {
        if (phase == Phase.PRESSING) {
            ResonanceMode current = liveMode(mc);
            // With no readable mode, a tap sends DUST.next(), cycling as if the current mode were
            // DUST.
            if (current == null) current = ResonanceMode.DUST;
            sendMode(current.next());
        } else if (phase == Phase.OPEN && layer == Layer.MAIN && !mainCommitted) {
            // Menu closes without a main-row click: commit the hovered wedge.
            RadialWedge selected = resolveMainHover(mc);
            // On a sub-layer, release sends nothing more: the mode was already sent by the click
            // that entered it. A release in the dead zone on MAIN sends nothing either.
            if (selected != null) sendMode(selected.mode());
        }
        // Always runs, whatever was sent, so every release ends in IDLE with the mouse lock
        // restored.
        reset(mc);
    }

    // =========================================================================
    // Pointer tracking
    // =========================================================================

    private static void samplePointer(Minecraft mc) {
        GuiPos mouse = guiMouse(mc);
        if (hasPointerSample) {
            double dist = Math.hypot(mouse.x - lastPointerX, mouse.y - lastPointerY);
            // Movements under MOUSE_MOVE_EPS keep the aim set by a scroll or layer change instead
            // of snapping back to the resting mouse.
            if (dist < MOUSE_MOVE_EPS) return;
        }
        lastPointerX = mouse.x;
        lastPointerY = mouse.y;
        hasPointerSample = true;
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        // The aim is measured from the GUI center. Example: a 480×270 GUI with the mouse at (300,
        // 100) gives aimDx = 60, aimDy = -35; y grows downward, so negative means above center.
        aimDx = mouse.x - sw / 2.0;
        aimDy = mouse.y - sh / 2.0;
    }

    private static void rememberPointer(Minecraft mc) {
        GuiPos mouse = guiMouse(mc);
        lastPointerX = mouse.x;
        lastPointerY = mouse.y;
        hasPointerSample = true;
    }

    private static GuiPos guiMouse(Minecraft mc) {
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        // Scales each raw pointer reading by GUI size over the m_85443_/m_85444_ values. Example:
        // raw x 960 with a GUI width of 480 and m_85443_ of 1920 gives 240.
        double x = mc.f_91067_.m_91589_() * sw / mc.m_91268_().m_85443_();
        double y = mc.f_91067_.m_91594_() * sh / mc.m_91268_().m_85444_();
        return new GuiPos(x, y);
    }

    // =========================================================================
    // Mouse grab toggle
    // =========================================================================

    private static void releaseMouseForMenu(Minecraft mc) {
        // Skipped if the menu already holds the release, or if the m_91600_ check fails; the flag
        // stays false in that case, so close does not try to re-lock.
        if (mouseReleasedByMenu || !mc.f_91067_.m_91600_()) return;
        mc.f_91067_.m_91602_();
        mouseReleasedByMenu = true;
    }

    private static void restoreMouseIfNeeded(Minecraft mc) {
        if (!mouseReleasedByMenu) return;
        // The flag is cleared first, so ownership is given up even when the re-lock below is
        // skipped because the player, the level field or the f_91080_ field does not allow it.
        mouseReleasedByMenu = false;
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null) return;
        mc.f_91067_.m_91601_();
    }

    // =========================================================================
    // Hover resolution
    // =========================================================================

    // Wheel geometry: outer radius = 0.22 of the smaller screen side (sub-wheels 0.85 of that),
    // aim points sit at 0.65 of the radius, the center (0.28 of the radius) is the dead zone.

    private static void setAimToWedge(Minecraft mc, RadialWedge wedge) {
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        float outer = Math.min(sw, sh) * RadialWedge.OUTER_FRAC;
        float radius = outer * RadialWedge.AIM_RADIUS_FRAC;
        // Converts the wedge's mid angle from degrees to radians; the two Mth calls then split it
        // into x and y parts of the aim radius.
        float mid = wedge.midDeg() * 0.017453292F;
        aimDx = Mth.m_14089_(mid) * radius;
        aimDy = Mth.m_14031_(mid) * radius;
    }

    /**
     * Aim toward a side of a sub-wheel. For Faraday ({@code layer == SUB_FARADAY}), this
     * aims straight up. For Control, {@code right=true} → FIELD side.
     */
    private static void setAimToSubSide(Minecraft mc, boolean right) {
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        // Sub-wheels use the same fractions as the main wheel, on an outer radius scaled by 0.85;
        // resolveSubHover and setAimBottom use the same scaling, so aims set here always resolve
        // outside the dead zone.
        float outer = Math.min(sw, sh) * RadialWedge.OUTER_FRAC * 0.85F;
        float radius = outer * RadialWedge.AIM_RADIUS_FRAC;
        if (layer == Layer.SUB_FARADAY) {
            aimDx = 0;
            // Negative y is above center in GUI coordinates, so the Faraday aim points straight
            // up.
            aimDy = -radius;
        } else {
            aimDx = right ? radius : -radius;
            aimDy = 0;
        }
    }

    @Nullable
    private static RadialWedge resolveMainHover(Minecraft mc) {
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        double dist = Math.hypot(aimDx, aimDy);
        float outer = Math.min(sw, sh) * RadialWedge.OUTER_FRAC;
        // The dead zone is measured against the main outer radius; an aim exactly on the boundary
        // already counts as a wedge.
        if (dist < outer * RadialWedge.DEADZONE_FRACTION) return null;
        // atan2 takes y first. In GUI space with y down, positive angles run clockwise on screen.
        return RadialWedge.fromAngleRad(Math.atan2(aimDy, aimDx));
    }

    private static SubHover resolveSubHover(Minecraft mc) {
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        double dist = Math.hypot(aimDx, aimDy);
        float outer = Math.min(sw, sh) * RadialWedge.OUTER_FRAC * 0.85F;
        if (dist < outer * RadialWedge.DEADZONE_FRACTION) {
            return SubHover.BACK;
        }
        if (layer == Layer.SUB_FARADAY) return SubHover.FARADAY_EMERGENCY;
        // CONTROL and SENSE have a bottom wedge; otherwise left/right by side.
        boolean bottom = aimDy > Math.abs(aimDx);
        if (layer == Layer.SUB_CONTROL) {
            if (bottom) return SubHover.CONTROL_ALLY;
            // An aim with aimDx exactly 0 and not bottom (straight up) counts as the right side.
            return aimDx >= 0 ? SubHover.CONTROL_FIELD : SubHover.CONTROL_TARGET;
        }
        if (layer == Layer.SUB_DUST) {
            return aimDx >= 0 ? SubHover.DUST_ZONE : SubHover.DUST_BURST;
        }
        if (layer == Layer.SUB_SENSE) {
            if (bottom) return SubHover.SCAN_PLAYERS;
            return aimDx >= 0 ? SubHover.SCAN_HOSTILE : SubHover.SCAN_PASSIVE;
        }
        // Reached only for layers not handled above; the MAIN layer is filtered out by the callers
        // before this point.
        return SubHover.NONE;
    }

    // =========================================================================
    // Live state accessors
    // =========================================================================

    @Nullable
    public static ResonanceMode liveMode(Minecraft mc) {
        if (mc.f_91074_ == null) return null;
        // May still return null if ModeService has no mode for the player, which is why callers
        // fall back to DUST.
        return ModeService.getMode(mc.f_91074_);
    }

    public static int liveCharge(Minecraft mc) {
        if (mc.f_91074_ == null) return CHARGE_UNKNOWN;
        return ModeService.getResourceValue(mc.f_91074_, ModeService.CHARGE_POWER)
                .orElse(CHARGE_UNKNOWN);
    }

    public static boolean liveFaradayEmergency(Minecraft mc) {
        if (mc.f_91074_ == null) return true;
        // With no player, or no stored value (defaulting to 1), this reports the emergency as on;
        // only a stored 0 reads as off.
        return ModeService.getResourceValue(mc.f_91074_, FaradayService.EMERGENCY_POWER).orElse(1) != 0;
    }

    public static int liveControlStyle(Minecraft mc) {
        // With no player, each style accessor reports the left-side default: TARGET for control,
        // BURST for dust.
        if (mc.f_91074_ == null) return ControlService.STYLE_TARGET;
        return ControlService.getStyle(mc.f_91074_);
    }

    public static int liveDustStyle(Minecraft mc) {
        if (mc.f_91074_ == null) return DustService.STYLE_BURST;
        return DustService.getStyle(mc.f_91074_);
    }

    /** 7 = all scan filter bits set; an empty filter also reads as all. */
    public static int liveScanFilter(Minecraft mc) {
        if (mc.f_91074_ == null) return ScanOutlineService.FILTER_ALL;
        return ScanOutlineService.getFilter(mc.f_91074_);
    }

    @Nullable
    public static UUID lookedPlayerId() { return lookedPlayerId; }
    @Nullable
    public static String lookedPlayerName() { return lookedPlayerName; }

    public static boolean lookedPlayerIsAlly() {
        // False when nobody was captured at open time; otherwise the local ally list decides.
        return lookedPlayerId != null && AllyListClient.isAlly(lookedPlayerId);
    }

    private static void snapshotLookedPlayer(Minecraft mc) {
        lookedPlayerId = null;
        lookedPlayerName = null;
        if (mc.f_91074_ == null) return;
        // Player under the crosshair, if any.
        LivingEntity le = LookTargets.findLookLiving(mc.f_91074_, e -> e instanceof Player);
        // Only client-side player entities give an id and name; any other result leaves both
        // fields null.
        if (le instanceof AbstractClientPlayer p) {
            lookedPlayerId = p.m_20148_();
            lookedPlayerName = p.m_36316_().getName();
        }
    }

    private static void setAimToScanFilter(Minecraft mc, int filter) {
        // Hostile wins over passive, and players get the aim only when neither bit is set.
        // Example: filter 3 aims right (hostile), 1 aims left, 4 or 0 aims at the bottom.
        if ((filter & ScanOutlineService.FILTER_HOSTILE) != 0) {
            setAimToSubSide(mc, true);
        } else if ((filter & ScanOutlineService.FILTER_PASSIVE) != 0) {
            setAimToSubSide(mc, false);
        } else {
            setAimBottom(mc);
        }
    }

    private static void setAimBottom(Minecraft mc) {
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        float outer = Math.min(sw, sh) * RadialWedge.OUTER_FRAC * 0.85F;
        float radius = outer * RadialWedge.AIM_RADIUS_FRAC;
        aimDx = 0;
        // Positive y points down, so this targets the bottom (ALLY or PLAYERS) wedge.
        aimDy = radius;
    }

    private static void cycleSubAim(Minecraft mc, boolean prev) {
        SubHover h = resolveSubHover(mc);
        if (layer == Layer.SUB_DUST) {
            // Dust has two sides, so any scroll toggles: ZONE goes left to BURST, and BURST or
            // BACK goes right to ZONE.
            setAimToSubSide(mc, h != SubHover.DUST_ZONE);
            return;
        }
        if (layer == Layer.SUB_CONTROL) {
            // Scrolling up (prev) runs ALLY → FIELD → TARGET → ALLY; from BACK it lands on ALLY.
            // Scrolling down runs TARGET → FIELD → ALLY → TARGET; from BACK it lands on TARGET.
            if (prev) {
                if (h == SubHover.CONTROL_FIELD) setAimToSubSide(mc, false);
                else if (h == SubHover.CONTROL_ALLY) setAimToSubSide(mc, true);
                else setAimBottom(mc);
            } else {
                if (h == SubHover.CONTROL_TARGET) setAimToSubSide(mc, true);
                else if (h == SubHover.CONTROL_FIELD) setAimBottom(mc);
                else setAimToSubSide(mc, false);
            }
            return;
        }
        if (layer == Layer.SUB_SENSE) {
            // Same three-way ring as Control: prev runs PLAYERS → HOSTILE → PASSIVE → PLAYERS, and
            // down runs PASSIVE → HOSTILE → PLAYERS → PASSIVE.
            if (prev) {
                if (h == SubHover.SCAN_HOSTILE) setAimToSubSide(mc, false);
                else if (h == SubHover.SCAN_PLAYERS) setAimToSubSide(mc, true);
                else setAimBottom(mc);
            } else {
                if (h == SubHover.SCAN_PASSIVE) setAimToSubSide(mc, true);
                else if (h == SubHover.SCAN_HOSTILE) setAimBottom(mc);
                else setAimToSubSide(mc, false);
            }
        }
    }

    private static void sendMode(ResonanceMode mode) {
        // Only the mode's index goes over the wire, so both sides must agree on that numbering.
        ModNetwork.CHANNEL.sendToServer(new SetModePacket(mode.index()));
    }

    private static void clearAim() {
        aimDx = 0;
        aimDy = 0;
        // Dropping the pointer sample makes the next samplePointer write the aim unconditionally.
        hasPointerSample = false;
    }

    private static void reset(Minecraft mc) {
        phase = Phase.IDLE;
        layer = Layer.MAIN;
        mainCommitted = false;
        lookedPlayerId = null;
        lookedPlayerName = null;
        clearAim();
        // Runs last so the mouse lock comes back only after the menu state is already idle.
        restoreMouseIfNeeded(mc);
    }

    /**
     * A GUI-space pointer position, origin at top-left.
     */
    private record GuiPos(double x, double y) {}
}
