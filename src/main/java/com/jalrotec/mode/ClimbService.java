/*
 * Each END tick, a player with mode power who passes the exclusion checks and is flagged as
 * touching a wall gets their upward speed raised to the configured climb speed, and their fall
 * distance is reset. On the server, sparks appear every few ticks while climbing.
 */
package com.jalrotec.mode;

import com.jalrotec.config.SrConfig;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 静电攀爬：拥有模式能力的玩家贴墙时获得稳定向上的垂直速度。
 *
 * <p>不会覆盖比爬升目标更大的向上速度。</p>
 */
@Mod.EventBusSubscriber(modid = "static_resonance")
public final class ClimbService {
    /** 服务端火花粒子的生成间隔（tick）。 */
    private static final int SPARK_INTERVAL = 8;

    private ClimbService() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (!ModeService.hasModePower(player)) {
            return;
        }
        if (player.m_5833_()
                || player.m_20069_()
                || !player.f_19862_) {
            return;
        }
        // 贴墙时把竖直速度抬到爬升速度。
        Vec3 velocity = player.m_20184_();
        double climb = SrConfig.COMMON.climb.climbSpeed.get();
        // Only raises the vertical speed: with a climb speed of 0.2, a player already moving up at
        // 0.42 keeps 0.42.
        if (velocity.f_82480_ < climb) {
            player.m_20334_(velocity.f_82479_, climb, velocity.f_82481_);
            player.f_19864_ = true;
        }
        // 贴墙期间不累计坠落距离。
        player.f_19789_ = 0.0F;
        // Sparks spawn on the server only, on every eighth tick of the player's tick counter.
        if (!player.m_9236_().f_46443_
                && player.f_19797_ % SPARK_INTERVAL == 0
                && player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_175830_,
                    player.m_20185_(),
                    player.m_20186_() + 0.9D,
                    player.m_20189_(),
                    2,
                    0.15D,
                    0.2D,
                    0.15D,
                    0.01D);
        }
    }
}
