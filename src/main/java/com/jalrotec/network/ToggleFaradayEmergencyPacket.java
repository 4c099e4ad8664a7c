/*
 * Server-side handler for the emergency cage toggle. On the server thread it resolves the sender,
 * flips the toggle through FaradayService and shows the new state in that player's action bar.
 */
package com.jalrotec.network;

import com.jalrotec.mode.ActionBars;
import com.jalrotec.mode.FaradayService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet without payload: flips the emergency cage toggle of the sender.
 */
public record ToggleFaradayEmergencyPacket() {

    public static void encode(ToggleFaradayEmergencyPacket packet, FriendlyByteBuf buf) {
    }

    public static ToggleFaradayEmergencyPacket decode(FriendlyByteBuf buf) {
        return new ToggleFaradayEmergencyPacket();
    }

    public static void handle(ToggleFaradayEmergencyPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // A packet without a player sender is ignored.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            // The returned value is the state after the flip; FaradayTest expects a fresh player
            // to read 0 on faraday_emergency after one toggle.
            boolean armed = FaradayService.toggleEmergency(player);
            // Both keys start with "ui.", so DataFilesTest requires each of them to exist in
            // en_us.json.
            ActionBars.show(player, Component.m_237115_(armed
                    ? "ui.static_resonance.faraday_emergency_armed"
                    : "ui.static_resonance.faraday_emergency_disarmed"));
        });
        // Marked handled at once, even though the queued work runs later.
        ctx.setPacketHandled(true);
    }
}
