// Stand-in for Forge's registries: items and entity types.
package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Only items and entity types exist here, unlike Forge's many registries.
 */
public final class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>(Items.BY_ID);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>(EntityType.BY_ID);

    private ForgeRegistries() {}
}
