// Stand-in for Minecraft's living entity: health, effects that count down, hands, and damage through the Forge events.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private float health;
    private int deathTime;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    /** Walking per tick (a mob's own steps, the console's move), applied before each move. */
    public Vec3 walk = Vec3.f_82478_;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    public float m_21223_() { return health; }

    public void m_21153_(float h) { health = Math.max(0, Math.min(m_21233_(), h)); }

    public float m_21233_() { return type.maxHealth(); }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    public boolean m_7292_(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.m_19544_());
        if (old == null) {
            effects.put(e.m_19544_(), e.copy());
            return true;
        }
        return old.m_19558_(e);
    }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    public ItemStack m_21205_() { return ItemStack.f_41583_; }

    /** Line of sight from eye to eye, blocked by any block in between. */
    public boolean m_142582_(Entity other) {
        Vec3 a = m_146892_(), b = other.m_146892_();
        double len = a.m_82554_(b);
        for (double d = 0.1; d < len; d += 0.1) {
            Vec3 p = a.m_82549_(b.m_82546_(a).m_82490_(d / len));
            if (!level.m_8055_(net.minecraft.core.BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_)).m_60795_()) return false;
        }
        return true;
    }

    /** Damage as the game deals it: attack, hurt and damage events (each cancellable, the damage amount changeable), then death. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_() || level.f_46443_) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0) return false;
        health = Math.max(0, health - damage.getAmount());
        if (health <= 0) {
            if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
                if (health <= 0) health = 1;
            } else die(source);
        }
        return true;
    }

    /** The body stays in the level, dead, for 20 ticks (the death animation), then is removed. */
    protected void die(DamageSource source) {}

    @Override
    public void tick() {
        if (health <= 0) {
            if (++deathTime >= 20) m_146870_();
            return;
        }
        effects.values().removeIf(e -> !e.tick());
        if (walk != Vec3.f_82478_) m_20334_(walk.f_82479_, m_20184_().f_82480_ + walk.f_82480_, walk.f_82481_);
        super.tick();
    }
}
