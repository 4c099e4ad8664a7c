// Stand-in for Minecraft's server-side player: its server, connection and level, messages printed through host.Log.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final RandomSource random = new RandomSource();
    private ItemStack lastMainHand = ItemStack.f_41583_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    public RandomSource m_217043_() { return random; }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // Printed to the host log instead of sent to the player's client as a packet.
        host.Log.line("[" + m_6302_() + (actionBar ? " action bar] " : " chat] ") + message.getString());
    }

    @Override
    public void m_213846_(Component message) { m_5661_(message, false); }

    /** After the tick, a changed main-hand item posts LivingEquipmentChangeEvent, as the game does. */
    @Override
    public void tick() {
        super.tick();
        ItemStack now = m_21205_();
        if (!ItemStack.m_41728_(now, lastMainHand) || now.m_41613_() != lastMainHand.m_41613_()) {
            lastMainHand = now.m_41777_();
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, EquipmentSlot.MAINHAND));
            lastMainHand = m_21205_().m_41777_();
        }
    }

    /** The drop key: one item of the held stack is tossed (the toss event may cancel its spawn). */
    public void tossHeld() {
        ItemStack held = m_21205_();
        if (held.m_41619_()) return;
        held.m_41774_(1);
        if (held.m_41619_()) m_150109_().m_6836_(m_150109_().f_35977_, ItemStack.f_41583_);
        net.minecraft.world.entity.item.ItemEntity item = net.minecraft.world.entity.EntityType.ITEM.create(level);
        item.m_32045_(new ItemStack(held.m_41720_()));
        item.m_146884_(m_146892_());
        if (!MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.item.ItemTossEvent(item, this))) level.addFreshEntity(item);
    }

    /** The swap key: main hand and offhand trade places unless the swap event is cancelled. */
    public void swapHands() {
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingSwapItemsEvent.Hands(this))) return;
        ItemStack main = m_21205_();
        m_150109_().m_6836_(m_150109_().f_35977_, m_150109_().m_8020_(40));
        m_150109_().m_6836_(40, main);
    }

    @Override
    protected void die(net.minecraft.world.damagesource.DamageSource source) {
        host.Log.line("[" + m_6302_() + " chat] " + m_6302_() + "'s health ran out");
        // Health refills at once; the game's death message, item drops and respawn screen do not
        // happen here.
        m_21153_(m_21233_());
    }
}
