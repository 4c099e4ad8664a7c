/*
 * Sends a dust style choice from client to server, where it is normalised, saved through
 * DustService and echoed to the player's action bar; encode and decode share the same single-int
 * layout.
 */
package com.jalrotec.network;

import com.jalrotec.mode.ActionBars;
import com.jalrotec.mode.DustService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S 包：切换当前扬尘持续风格。
 *
 * 1 为区域风格，其余值一律按 0（爆发风格）处理。
 */
public record SetDustStylePacket(int style) {

    public static void encode(SetDustStylePacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.style);
    }

    public static SetDustStylePacket decode(FriendlyByteBuf buf) {
        return new SetDustStylePacket(buf.m_130242_());
    }

    public static void handle(SetDustStylePacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            // Any value other than STYLE_ZONE, for example 5 or -1, becomes STYLE_BURST, so a
            // client can never select a style outside these two.
            int style = packet.style == DustService.STYLE_ZONE
                    ? DustService.STYLE_ZONE
                    : DustService.STYLE_BURST;
            // When setStyle returns false the task stops before showing any message.
            if (!DustService.setStyle(player, style)) {
                return;
            }
            ActionBars.show(player, Component.m_237115_(style == DustService.STYLE_ZONE
                    ? "ui.static_resonance.dust_zone_selected"
                    : "ui.static_resonance.dust_burst_selected"));
        });
        // Marked handled immediately; the style change itself happens later, when the queued task
        // runs.
        ctx.setPacketHandled(true);
    }
}
