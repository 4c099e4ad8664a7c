// Stand-in for Forge's network registry: builds a named channel with its protocol version.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> client, server;

        private ChannelBuilder(ResourceLocation name) { this.name = name; }

        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }

        public ChannelBuilder networkProtocolVersion(Supplier<String> v) {
            version = v;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> p) {
            client = p;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> p) {
            server = p;
            return this;
        }

        /** Both sides here run the same build, so each must accept its own version. */
        public SimpleChannel simpleChannel() {
            if (!client.test(version.get()) || !server.test(version.get())) throw new IllegalStateException("Channel " + name + " refuses its own version");
            return new SimpleChannel(name);
        }
    }
}
