/*
 * Carries a client's chosen control style to the server, where the handler coerces it to field or
 * target, stores it through ControlService and confirms the choice in the player's action bar.
 */
package com.jalrotec.network;

import com.jalrotec.mode.ActionBars;
import com.jalrotec.mode.ControlService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SetControlStylePacket(int style) {

    public static void encode(SetControlStylePacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.style);
    }

    public static SetControlStylePacket decode(FriendlyByteBuf buf) {
        return new SetControlStylePacket(buf.m_130242_());
    }

    /**
     * Only the player lookup happens here; the rest is queued onto the server thread, and
     * setPacketHandled is called at once, before that queued work runs.
     */
    public static void handle(SetControlStylePacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // With no sender there is no player to update, so the packet is dropped.
            if (player == null) {
                return;
            }
            // 1 = 场域，其余值一律按 0（目标）处理
            int style = packet.style == ControlService.STYLE_FIELD
                    ? ControlService.STYLE_FIELD
                    : ControlService.STYLE_TARGET;
            // A false result from setStyle ends the task before the action-bar message, so the
            // player gets no confirmation in that case.
            if (!ControlService.setStyle(player, style)) {
                return;
            }
            ActionBars.show(player, Component.m_237115_(style == ControlService.STYLE_FIELD
                    ? "ui.static_resonance.control_field_selected"
                    : "ui.static_resonance.control_target_selected"));
        });
        ctx.setPacketHandled(true);
    }
}
