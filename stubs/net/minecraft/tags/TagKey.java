// Stand-in for Minecraft's tag key: a registry and the tag's location; membership comes from the data tags (host.Tags).
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends net.minecraft.core.Registry<T>> f_203867_, ResourceLocation f_203868_) {
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends net.minecraft.core.Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }
}
