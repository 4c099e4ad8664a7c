/*
 * Carries the server's ally UUIDs to the client as a count followed by that many UUIDs. On arrival
 * the client's whole set is swapped on its main thread.
 */
package com.jalrotec.network;

import com.jalrotec.client.AllyListClient;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C 友军列表同步：整组替换客户端集合。
 */
public record AllySyncPacket(Set<UUID> allies) {

    public static void encode(AllySyncPacket packet, FriendlyByteBuf buf) {
        // The stream is limited to n, the count writeCount put in the buffer, so decode's loop
        // reads exactly the UUIDs that were written.
        int n = PacketLimits.writeCount(buf, packet.allies.size(), PacketLimits.MAX_ALLIES);
        packet.allies.stream().limit(n).forEach(buf::m_130077_);
    }

    public static AllySyncPacket decode(FriendlyByteBuf buf) {
        int n = PacketLimits.readCount(buf, PacketLimits.MAX_ALLIES);
        Set<UUID> allies = new HashSet<>();
        for (int i = 0; i < n; i++) {
            allies.add(buf.m_130259_());
        }
        return new AllySyncPacket(allies);
    }

    public static void handle(AllySyncPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Network handlers run off the main thread, so the replacement is queued onto it.
        ctx.enqueueWork(() -> AllyListClient.replace(packet.allies));
        ctx.setPacketHandled(true);
    }
}
