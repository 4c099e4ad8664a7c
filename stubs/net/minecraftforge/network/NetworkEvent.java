// Stand-in for Forge's network event context: the sender (for packets from a client) and the main-thread work queue.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) { this.sender = sender; }

        @Nullable
        public ServerPlayer getSender() { return sender; }

        /** Handlers already run on the main thread here, so the work runs at once. */
        public void enqueueWork(Runnable work) { work.run(); }

        public void setPacketHandled(boolean handled) {}
    }
}
