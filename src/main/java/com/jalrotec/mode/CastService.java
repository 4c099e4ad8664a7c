/*
 * Handles a player's primary cast: it rate-limits each player with a TickGate, requires the mode
 * power, then dispatches on the current ResonanceMode, defaulting to DUST. A CONTROL cast either
 * toggles an area field or locks onto the looked-at target, depending on the player's style. The
 * gate's entry for a player is cleared on logout.
 */
package com.jalrotec.mode;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "static_resonance")
public final class CastService {
    private static final TickGate CAST_GATE = new TickGate(6);

    private CastService() {}

    public static boolean castPrimary(ServerPlayer player) {
        long gameTime = player.m_9236_().m_46467_();
        UUID id = player.m_20148_();
        if (CAST_GATE.blocked(id, gameTime)) {
            return false;
        }
        // Stamping happens before the power check, so a rejected cast still starts a fresh gate
        // window.
        CAST_GATE.stamp(id, gameTime);
        if (!ModeService.hasModePower(player)) {
            return false;
        }
        ResonanceMode mode = ModeService.getMode(player);
        if (mode == null) {
            mode = ResonanceMode.DUST;
        }
        // The switch covers all five modes and returns each service's result unchanged.
        return switch (mode) {
            case DUST -> DustService.cast(player);
            case SENSE -> ScanOutlineService.toggle(player);
            case CONTROL -> castControl(player);
            case OVERCHARGE -> FaradayService.tryActivate(player, FaradayService.ActivateReason.MANUAL);
            case CIRCUIT -> CircuitService.cast(player);
        };
    }

    private static boolean castControl(ServerPlayer player) {
        // style 1 toggles an area field instead of locking a single target
        if (ControlService.getStyle(player) == ControlService.STYLE_FIELD) {
            if (ControlService.isFieldActive(player)) {
                ControlService.stopField(player, ControlService.StopReason.MANUAL);
                return true;
            }
            if (!ControlService.tryStartField(player)) {
                // On a failed start, the player sees the charge_too_low message and the cast
                // reports false.
                ActionBars.show(player, Component.m_237115_("ui.static_resonance.charge_too_low"));
                return false;
            }
            return true;
        }
        return ControlService.lockLookTarget(player);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        CAST_GATE.clear(event.getEntity().m_20148_());
    }
}
