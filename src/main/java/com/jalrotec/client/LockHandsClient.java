package com.jalrotec.client;

import com.jalrotec.mode.ControlService;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side input lock for a player currently under a control lock
 * ({@link com.jalrotec.mode.ControlService}). All handlers early-out when the local
 * player is not locked.
 */
@Mod.EventBusSubscriber(modid = "static_resonance", value = Dist.CLIENT)
public final class LockHandsClient {

    private LockHandsClient() {}

    /** Whether the local player (if any) is currently under a control lock. */
    private static boolean selfLocked() {
        Minecraft mc = Minecraft.m_91087_();
        // False while there is no local player, so every handler below does nothing then.
        return mc.f_91074_ != null && ControlService.isUnderLock(mc.f_91074_);
    }

    /**
     * Cancel mouse-wheel hotbar cycling while locked and no screen is open. When a screen is
     * open, leave it alone.
     */
    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        // Only with no screen open. Scrolling inside a screen keeps working.
        if (selfLocked() && Minecraft.m_91087_().f_91080_ == null) {
            event.setCanceled(true);
        }
    }

    /**
     * Release the hotbar-slot keys immediately while locked, and, while no screen is open,
     * also the drop and offhand-swap keys.
     */
    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        if (!selfLocked()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Hotbar-slot keys are released before the screen check, so they stay blocked inside
        // screens too.
        for (KeyMapping k : mc.f_91066_.f_92056_) {
            if (k.m_90832_(event.getKey(), event.getScanCode())) {
                k.m_7249_(false);
            }
        }
        // Past this point only with no screen open. In screens the drop and swap keys keep
        // working.
        if (mc.f_91080_ != null) return;
        if (mc.f_91066_.f_92094_.m_90832_(event.getKey(), event.getScanCode())) {
            mc.f_91066_.f_92094_.m_7249_(false);
        }
        if (mc.f_91066_.f_92093_.m_90832_(event.getKey(), event.getScanCode())) {
            mc.f_91066_.f_92093_.m_7249_(false);
        }
    }

    /**
     * Drain pending clicks of the same keys each client tick while locked, so a press buffered
     * before the lock still cannot land.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the START phase only, so clicks are drained ahead of the game's
        // own tick work.
        if (event.phase != TickEvent.Phase.START) return;
        if (!selfLocked()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Drain every hotbar-slot key's queued clicks.
        for (KeyMapping k : mc.f_91066_.f_92056_) {
            // Each call takes at most one queued click, so several buffered presses need the loop.
            while (k.m_90859_()) { /* drain */ }
        }
        // Same split as onKey: inside a screen only the slot keys are drained.
        if (mc.f_91080_ != null) return;
        while (mc.f_91066_.f_92094_.m_90859_()) { /* drain */ }
        while (mc.f_91066_.f_92093_.m_90859_()) { /* drain */ }
    }

    /**
     * Cancel a mouse click on the selected hotbar slot inside a container screen while locked,
     * so the held item cannot be moved.
     */
    @SubscribeEvent
    public static void onInvClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!selfLocked()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (event.getScreen() instanceof AbstractContainerScreen<?> cs) {
            Slot slot = cs.getSlotUnderMouse();
            // Blocks only a slot backed by the player's own inventory whose index equals its
            // selected slot. Same-index slots of other containers still work.
            if (slot != null && slot.f_40218_ == mc.f_91074_.m_150109_()
                    && slot.m_150661_() == mc.f_91074_.m_150109_().f_35977_) {
                // only the held slot is blocked
                event.setCanceled(true);
            }
        }
    }
}
