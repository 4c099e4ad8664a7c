// Stand-in for Minecraft's item type: its id, set when it is registered.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {
    ResourceLocation id;

    public Item(Properties properties) {}

    Item(String id) { this.id = new ResourceLocation(id); }

    public ResourceLocation id() { return id; }

    public void setId(ResourceLocation id) { this.id = id; }

    public static class Properties {}
}
