// Stand-in for Minecraft's inventory screen: the player's own inventory menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class InventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public InventoryScreen(Player player) { super(player.f_36095_, player.m_150109_(), Component.m_237115_("container.crafting")); }
}
