// Stand-in for Minecraft's items: the mode icons the mod names and a few a player can hold.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the game, items are not entered in the item registry; of records each in BY_ID, keyed by
 * id, in declaration order.
 */
public final class Items {
    public static final Map<ResourceLocation, Item> BY_ID = new LinkedHashMap<>();
    public static final Item f_41852_ = of("minecraft:air");
    public static final Item f_41830_ = of("minecraft:gunpowder");
    public static final Item f_151059_ = of("minecraft:spyglass");
    public static final Item f_42025_ = of("minecraft:compass");
    public static final Item f_151041_ = of("minecraft:lightning_rod");
    public static final Item f_42350_ = of("minecraft:redstone");
    public static final Item DIAMOND_SWORD = of("minecraft:diamond_sword");
    public static final Item APPLE = of("minecraft:apple");

    private static Item of(String id) {
        Item item = new Item(id);
        BY_ID.put(item.id, item);
        return item;
    }

    private Items() {}
}
