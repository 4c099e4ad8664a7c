/*
 * Builds the mod's single SimpleChannel and registers nine message types on it, each with its
 * decoder, encoder and main-thread handler. Numeric ids come from a static counter in registration
 * order, so client and server must call register once, in the same order, for the same id to mean
 * the same class on both ends. The direction given with each message says which side may send it:
 * most go client to server, while the scan outline and ally list go server to client.
 */
package com.jalrotec.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** 网络通道。协议版本不一致的一端会被拒绝连接。 */
public final class ModNetwork {

    /**
     * Both accepted-version predicates compare against this exact string, so a peer built with any
     * other value, such as "10", fails the check and cannot join.
     */
    private static final String PROTOCOL = "11";
    /**
     * Next free id; after one register call it stands at 9, and a second call would continue
     * numbering from 9 instead of reusing 0 to 8.
     */
    private static int packetId = 0;

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("static_resonance", "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    private ModNetwork() {}

    /**
     * Must run on both sides before any message is sent; the post-increments hand out ids 0 to 8
     * in this order, so SetModePacket gets 0 and CastPacket gets 8.
     */
    public static void register() {
        CHANNEL.messageBuilder(SetModePacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(SetModePacket::decode)
                .encoder(SetModePacket::encode)
                .consumerMainThread(SetModePacket::handle)
                .add();
        // Id 1; inserting or moving a registration above here shifts every later id, so PROTOCOL
        // should change with it or mismatched builds would misread each other's packets.
        CHANNEL.messageBuilder(ToggleFaradayEmergencyPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(ToggleFaradayEmergencyPacket::decode)
                .encoder(ToggleFaradayEmergencyPacket::encode)
                .consumerMainThread(ToggleFaradayEmergencyPacket::handle)
                .add();
        CHANNEL.messageBuilder(SetControlStylePacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(SetControlStylePacket::decode)
                .encoder(SetControlStylePacket::encode)
                .consumerMainThread(SetControlStylePacket::handle)
                .add();
        // S2C 扫描轮廓
        CHANNEL.messageBuilder(ScanOutlinePacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(ScanOutlinePacket::decode)
                .encoder(ScanOutlinePacket::encode)
                .consumerMainThread(ScanOutlinePacket::handle)
                .add();
        // C2S 扫描过滤器
        CHANNEL.messageBuilder(SetScanFilterPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(SetScanFilterPacket::decode)
                .encoder(SetScanFilterPacket::encode)
                .consumerMainThread(SetScanFilterPacket::handle)
                .add();
        // C2S 扬尘风格切换
        CHANNEL.messageBuilder(SetDustStylePacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(SetDustStylePacket::decode)
                .encoder(SetDustStylePacket::encode)
                .consumerMainThread(SetDustStylePacket::handle)
                .add();
        // C2S 切换友军
        CHANNEL.messageBuilder(ToggleAllyPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(ToggleAllyPacket::decode)
                .encoder(ToggleAllyPacket::encode)
                .consumerMainThread(ToggleAllyPacket::handle)
                .add();
        // S2C 友军列表同步
        CHANNEL.messageBuilder(AllySyncPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(AllySyncPacket::decode)
                .encoder(AllySyncPacket::encode)
                .consumerMainThread(AllySyncPacket::handle)
                .add();
        // C2S 施法
        CHANNEL.messageBuilder(CastPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(CastPacket::decode)
                .encoder(CastPacket::encode)
                .consumerMainThread(CastPacket::handle)
                .add();
    }
}
