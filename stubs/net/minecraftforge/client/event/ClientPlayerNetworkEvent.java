// Stand-in for Forge's client connection events: logging out and the local player being replaced.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {}

    /** The local player replaced by a new one (respawn); the host's players do not respawn, so it is not posted. */
    public static class Clone extends ClientPlayerNetworkEvent {}
}
