// Stand-in for a player's server connection: vanilla packets sent to the player are logged.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    public void m_9829_(Packet<?> packet) {
        host.Log.line("[packet -> " + f_9743_.m_6302_() + "] " + packet);
    }
}
