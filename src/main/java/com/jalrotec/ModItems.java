package com.jalrotec;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Item registry of the mod.
 */
public final class ModItems {

    /**
     * Entries are only created once this register is added to the mod event bus. The namespace
     * string must match the mod id.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "static_resonance");

    /** Plain icon item, registered with default properties. */
    public static final RegistryObject<Item> ORIGIN_ICON =
            ITEMS.register("origin_icon", () -> new Item(new Item.Properties()));

    private ModItems() {}
}
