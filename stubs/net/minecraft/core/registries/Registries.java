// Stand-in for Minecraft's registry keys: the ones whose tags the mod reads.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public final class Registries {
    public static final ResourceKey<net.minecraft.core.Registry<Block>> f_256747_ =
            ResourceKey.m_135785_(null, new ResourceLocation("block"));
    public static final ResourceKey<net.minecraft.core.Registry<EntityType<?>>> f_256939_ =
            ResourceKey.m_135785_(null, new ResourceLocation("entity_type"));

    private Registries() {}
}
