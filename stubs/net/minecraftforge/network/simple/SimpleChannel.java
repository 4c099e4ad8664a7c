// Stand-in for Forge's simple channel: each message is encoded into a buffer, decoded by its id on the other side and handled there.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(Class<M> type, int id, NetworkDirection dir, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection dir) { return new MessageBuilder<>(type, id, dir); }

    /** Client to server: sent as the console player's client's own player. */
    public <M> void sendToServer(M msg) { deliver(msg, NetworkDirection.PLAY_TO_SERVER, host.Host.consolePlayer()); }

    /** Server to client: reaches the client only when the player is the console player; else it is recorded. */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        if (target.player() == host.Host.consolePlayer()) deliver(msg, NetworkDirection.PLAY_TO_CLIENT, null);
        else host.Log.line("[" + name + " -> " + target.player().m_6302_() + "] " + msg);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkDirection dir, ServerPlayer sender) {
        Message<M> m = (Message<M>) byType.get(msg.getClass());
        if (m == null || m.dir != dir) throw new IllegalArgumentException("Unregistered message " + msg.getClass());
        // The message is encoded and decoded in this one call, and the handler runs before send
        // returns, whereas Forge writes it to a connection and the other side handles it later.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(m.id);
        m.encoder.accept(msg, buf);
        Message<M> read = (Message<M>) byId.get(buf.m_130242_());
        M decoded = read.decoder.apply(buf);
        host.Log.line("[" + name + (dir == NetworkDirection.PLAY_TO_SERVER ? " C->S] " : " S->C] ") + decoded);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        read.handler.accept(decoded, () -> ctx);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection dir;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(Class<M> type, int id, NetworkDirection dir) {
            this.type = type;
            this.id = id;
            this.dir = dir;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) {
            encoder = e;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) {
            decoder = d;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> h) {
            handler = h;
            return this;
        }

        public void add() {
            Message<M> m = new Message<>(type, id, dir, encoder, decoder, handler);
            byType.put(type, m);
            byId.put(id, m);
        }
    }
}
