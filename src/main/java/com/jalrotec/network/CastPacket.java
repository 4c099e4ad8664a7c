/*
 * Carries one press of the cast key from a client to the server with no payload: encode writes
 * nothing, decode builds an empty record, and handle queues CastService.castPrimary for the
 * sending player.
 */
package com.jalrotec.network;

import com.jalrotec.mode.CastService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S packet without payload: one press of the cast key.
 */
public record CastPacket() {

    public static void encode(CastPacket packet, FriendlyByteBuf buf) {
    }

    public static CastPacket decode(FriendlyByteBuf buf) {
        return new CastPacket();
    }

    public static void handle(CastPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Forge delivers packets on a network thread, so the cast is queued to run on the main
        // game thread, where touching the player is expected.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // There is no sender when the packet was not sent by a client, and then the press is
            // dropped.
            if (player != null) {
                CastService.castPrimary(player);
            }
        });
        // Marked handled at once, before the queued cast has run.
        ctx.setPacketHandled(true);
    }
}
