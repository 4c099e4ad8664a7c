// Stand-in for Apoli's configured power: a resource power (min, max, start) whose value each holder keeps in its container.
package io.github.edwinmindcraft.apoli.api.power.configuration;

import java.util.Optional;
import java.util.OptionalInt;

import io.github.edwinmindcraft.apoli.api.ApoliAPI;
import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class ConfiguredPower<C, F> {
    private final ResourceLocation id;
    private final int min, max, start;

    public ConfiguredPower(ResourceLocation id, int min, int max, int start) {
        this.id = id;
        this.min = min;
        this.max = max;
        this.start = start;
    }

    public ResourceLocation id() { return id; }

    public int start() { return start; }

    public OptionalInt getValue(Entity entity) {
        IPowerContainer c = ApoliAPI.getPowerContainer(entity);
        Integer v = c == null ? null : c.values().get(id);
        return v == null ? OptionalInt.empty() : OptionalInt.of(v);
    }

    /** Stores the value clamped to min..max; empty when the entity does not hold the power. */
    public Optional<Integer> assign(Entity entity, int value) {
        IPowerContainer c = ApoliAPI.getPowerContainer(entity);
        if (c == null || !c.hasPower(id)) return Optional.empty();
        int v = Math.max(min, Math.min(max, value));
        c.values().put(id, v);
        return Optional.of(v);
    }
}
