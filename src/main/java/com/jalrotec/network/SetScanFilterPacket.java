/*
 * Asks the server to apply a scan filter bit for the sending player, then shows the value returned
 * by ScanOutlineService.toggleFilter in the player's action bar.
 */
package com.jalrotec.network;

import com.jalrotec.mode.ActionBars;
import com.jalrotec.mode.ScanOutlineService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SetScanFilterPacket(int bit) {

    public static void encode(SetScanFilterPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.bit);
    }

    /**
     * Whatever int arrives is passed unchanged to toggleFilter, which decides how to treat it.
     */
    public static SetScanFilterPacket decode(FriendlyByteBuf buf) {
        return new SetScanFilterPacket(buf.m_130242_());
    }

    public static void handle(SetScanFilterPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            // The message shows what toggleFilter returns rather than the requested bit, so the
            // player sees the filter value the service reports.
            int next = ScanOutlineService.toggleFilter(player, packet.bit);
            ActionBars.show(player, Component.m_237110_("ui.static_resonance.scan_filter_set", next));
        });
        ctx.setPacketHandled(true);
    }
}
