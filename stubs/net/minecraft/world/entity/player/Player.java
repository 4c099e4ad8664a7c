// Stand-in for Minecraft's player: profile, inventory and menu, game mode, scoreboard, messages and the walking input.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    public final AbstractContainerMenu f_36095_ = new AbstractContainerMenu(inventory);
    /** Host use: the game mode is spectator (/gamemode). */
    public boolean spectator;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile m_36316_() { return profile; }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21205_() { return inventory.m_36056_(); }

    public Scoreboard m_36329_() { return level.m_6188_(); }

    @Override
    public String m_6302_() { return profile.getName(); }

    @Override
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }

    @Override
    public boolean m_5833_() { return spectator; }

    @Override
    public float m_20192_() { return 1.62F; }

    /** Action bar (true) or chat (false) message to this player. */
    public void m_5661_(Component message, boolean actionBar) {}

    @Override
    public String toString() { return profile.getName() + " at " + m_20182_(); }
}
