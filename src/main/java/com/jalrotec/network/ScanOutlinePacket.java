/*
 * Carries entity outline marks from server to client. Encode writes the clearAll flag, the
 * see-through flag, a count and the UUIDs in that order. Decode reads them back in the same order,
 * and the client handler runs on the main thread.
 */
package com.jalrotec.network;

import com.jalrotec.client.ScanOutlineClient;
import com.jalrotec.config.SrConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C 扫描轮廓：clearAll 为真时 entityIds 是完整集合，否则只是新增的标记。
 */
public record ScanOutlinePacket(boolean clearAll, List<UUID> entityIds, boolean seeThroughWalls) {

    /** The see-through flag follows the server's config. */
    public ScanOutlinePacket(boolean clearAll, List<UUID> entityIds) {
        // The flag is read from the config each time a packet is built, so an edit takes effect
        // from the next packet on.
        this(clearAll, entityIds, SrConfig.COMMON.visuals.seeThroughWalls.get());
    }

    public static void encode(ScanOutlinePacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.clearAll);
        buf.writeBoolean(packet.seeThroughWalls);
        // Only the first n ids of the list are written, where n is the count put in the buffer, so
        // decode stays in step.
        int n = PacketLimits.writeCount(buf, packet.entityIds.size(), PacketLimits.MAX_OUTLINE_MARKS);
        for (int i = 0; i < n; i++) {
            buf.m_130077_(packet.entityIds.get(i));
        }
    }

    public static ScanOutlinePacket decode(FriendlyByteBuf buf) {
        boolean clearAll = buf.readBoolean();
        boolean seeThroughWalls = buf.readBoolean();
        int n = PacketLimits.readCount(buf, PacketLimits.MAX_OUTLINE_MARKS);
        // Presized to n because the exact number of ids is known before reading.
        List<UUID> ids = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            ids.add(buf.m_130259_());
        }
        return new ScanOutlinePacket(clearAll, ids, seeThroughWalls);
    }

    public static void handle(ScanOutlinePacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> ScanOutlineClient.handle(packet));
        ctx.setPacketHandled(true);
    }
}
