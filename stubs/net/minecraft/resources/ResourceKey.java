// Stand-in for Minecraft's typed registry key (registry name + location).
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends net.minecraft.core.Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry == null ? new ResourceLocation("root") : registry.location(), location);
    }
}
