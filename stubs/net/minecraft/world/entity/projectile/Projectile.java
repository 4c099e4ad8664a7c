// Stand-in for Minecraft's projectile: flies by its motion; reaching a living box posts ProjectileImpactEvent, then hurts it.
package net.minecraft.world.entity.projectile;

import java.util.Optional;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public class Projectile extends Entity {
    public Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    @Override
    protected double gravity() { return 0.05; }

    @Override
    protected double drag() { return 0.99; }

    @Override
    public void tick() {
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        if (!level.f_46443_ && m_20184_().m_82556_() > 1.0E-7) {
            for (LivingEntity target : level.m_6443_(LivingEntity.class, m_20191_().m_82369_(m_20184_()).m_82400_(0.3),
                    LivingEntity::m_6084_)) {
                Optional<Vec3> at = target.m_20191_().m_82400_(0.3).m_82371_(from, to);
                if (at.isEmpty()) continue;
                if (MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this))) break;
                // Every kind hurts by speed times two, rounded up, unlike the game's own damage
                // for each projectile.
                target.m_6469_(new DamageSource(this), (float) Math.ceil(m_20184_().m_82553_() * 2.0));
                if (m_6084_()) m_146870_();
                return;
            }
        }
        super.tick();
        if (f_19862_ || onGround) m_20256_(Vec3.f_82478_);
    }
}
