// Stand-in for Apoli's power container: the powers an entity holds and their current values.
package io.github.edwinmindcraft.apoli.api.component;

import java.util.LinkedHashMap;
import java.util.Map;

import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;
import io.github.edwinmindcraft.apoli.api.power.configuration.ConfiguredPower;
import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class IPowerContainer {
    private final Map<ResourceLocation, ConfiguredPower<IDynamicFeatureConfiguration, PowerFactory<IDynamicFeatureConfiguration>>> powers = new LinkedHashMap<>();
    private final Map<ResourceLocation, Integer> values = new LinkedHashMap<>();

    /** Grants the power with its start value. */
    public void grant(ConfiguredPower<IDynamicFeatureConfiguration, PowerFactory<IDynamicFeatureConfiguration>> power) {
        powers.put(power.id(), power);
        values.put(power.id(), power.start());
    }

    public boolean hasPower(ResourceLocation id) { return powers.containsKey(id); }

    public Holder<ConfiguredPower<IDynamicFeatureConfiguration, PowerFactory<IDynamicFeatureConfiguration>>> getPower(ResourceLocation id) {
        return powers.containsKey(id) ? Holder.m_205709_(powers.get(id)) : null;
    }

    public Map<ResourceLocation, Integer> values() { return values; }

    /** Copies another container's powers and values (the client copy kept in step). */
    public void copyFrom(IPowerContainer other) {
        powers.clear();
        powers.putAll(other.powers);
        values.clear();
        values.putAll(other.values);
    }
}
