// Stand-in for Minecraft's container screen: a screen over a menu's slots, with the slot under the mouse.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    public Slot getSlotUnderMouse() { return f_97734_; }

    /** Host use: the mouse is over the menu slot with that index (null: over none). */
    public void hover(Integer slotIndex) { f_97734_ = slotIndex == null ? null : f_97732_.f_38839_.get(slotIndex); }
}
