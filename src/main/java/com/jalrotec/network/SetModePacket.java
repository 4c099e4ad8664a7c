/*
 * Sends a requested resonance mode index to the server, which resolves it through
 * ResonanceMode.byIndex and applies it with ModeService on the server thread.
 */
package com.jalrotec.network;

import com.jalrotec.mode.ModeService;
import com.jalrotec.mode.ResonanceMode;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SetModePacket(int modeIndex) {
    public static void encode(SetModePacket packet, FriendlyByteBuf buf) {
        // Only the low 8 bits are sent and read back signed, so indexes above 127 arrive negative;
        // for example, 200 decodes as -56 before byIndex sees it.
        buf.writeByte(packet.modeIndex);
    }

    public static SetModePacket decode(FriendlyByteBuf buf) {
        return new SetModePacket(buf.readByte());
    }

    public static void handle(SetModePacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            // 校验：未知索引直接拒绝。
            ResonanceMode mode = ResonanceMode.byIndex(packet.modeIndex);
            // A null from byIndex ends the task with no mode change and no reply to the client.
            if (mode == null) {
                return;
            }
            ModeService.setMode(player, mode);
        });
        ctx.setPacketHandled(true);
    }
}
