// Stand-in for the Forge Apoli API entry points: an entity's power container and its sync to the client.
package io.github.edwinmindcraft.apoli.api;

import java.util.Map;
import java.util.WeakHashMap;

import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class ApoliAPI {
    private static final Map<Entity, IPowerContainer> CONTAINERS = new WeakHashMap<>();

    private ApoliAPI() {}

    /** Players have a container; other entities have none. */
    public static IPowerContainer getPowerContainer(Entity entity) {
        return entity instanceof Player ? CONTAINERS.computeIfAbsent(entity, e -> new IPowerContainer()) : null;
    }

    /** Copies the server container into the player's client copy, where there is one. */
    public static void synchronizePowerContainer(Entity entity) {
        Entity copy = host.Host.clientCopy(entity);
        if (copy != null) getPowerContainer(copy).copyFrom(getPowerContainer(entity));
    }
}
