/*
 * Sends another player's UUID from client to server; the handler toggles it through AllyService
 * for the sender and shows an added or removed message naming that player.
 */
package com.jalrotec.network;

import com.jalrotec.mode.ActionBars;
import com.jalrotec.mode.AllyService;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S 包：切换与某玩家的友军状态。
 */
public record ToggleAllyPacket(UUID other) {

    public static void encode(ToggleAllyPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.other);
    }

    public static ToggleAllyPacket decode(FriendlyByteBuf buf) {
        return new ToggleAllyPacket(buf.m_130259_());
    }

    public static void handle(ToggleAllyPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            // The toggle runs before the name lookup, so it applies whether or not the other
            // player is online; true selects the ally_added key and false selects ally_removed.
            boolean added = AllyService.toggle(player, packet.other);
            // 目标在线时显示名字，否则只显示 UUID 前 8 位
            ServerPlayer other = player.f_8924_.m_6846_().m_11259_(packet.other);
            // The fallback takes the first 8 characters of the standard UUID text, which is its
            // first hex group, for example "123e4567" from "123e4567-e89b-12d3-a456-426614174000".
            String name = other != null ? other.m_36316_().getName() : packet.other.toString().substring(0, 8);
            ActionBars.show(player, Component.m_237110_(added
                    ? "ui.static_resonance.ally_added"
                    : "ui.static_resonance.ally_removed", name));
        });
        // The handled flag is set right away; the toggle and the message happen only when the
        // queued task runs.
        ctx.setPacketHandled(true);
    }
}
