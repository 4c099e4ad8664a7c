// Stand-in for a Forge registry: ids to values, and the id of a value.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    public IForgeRegistry(Map<ResourceLocation, ? extends T> initial) { byId.putAll(initial); }

    public void register(ResourceLocation id, T value) { byId.put(id, value); }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> e : byId.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
}
