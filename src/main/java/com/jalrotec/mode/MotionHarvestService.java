/*
 * Adds to or drains each mode-holding player's charge resource at the end of server ticks that
 * fall on a configured interval. A regen step moves the charge by a fixed amount, and a harvest
 * step counts nearby moving entities whose type carries a tag. The harvest step writes that count
 * to a scoreboard and turns it into a charge reward through ChargeBuckets. Both steps report
 * whether they wrote a new value, so each player is synced at most once per tick.
 */
package com.jalrotec.mode;

import com.jalrotec.config.SrConfig;
import com.jalrotec.logic.ChargeBuckets;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "static_resonance")
public final class MotionHarvestService
{
    /**
     * Only entities whose type is in the static_resonance:motion_sources tag are counted by
     * harvest.
     */
    public static final TagKey<EntityType<?>> MOTION_SOURCES = TagKey.m_203882_(Registries.f_256939_,
            new ResourceLocation("static_resonance", "motion_sources"));

    /**
     * An entity counts as moving when any single velocity component reaches this size; (0.02, 0,
     * 0.03) counts because of its z component.
     */
    private static final double AXIS_THRESHOLD = 0.03D;

    /** Scoreboard objective the motion count is mirrored into. */
    private static final String OBJ_MC = "sr_mc";

    private MotionHarvestService() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Both schedules run off this one tick counter: with regenEvery 20, regen fires at ticks
        // 0, 20, 40 and so on. A zero or negative interval turns its step off and also avoids a
        // modulo by zero.
        long now = server.m_129783_().m_46467_();
        int regenEvery = SrConfig.COMMON.charge.regenIntervalTicks.get();
        int motionEvery = SrConfig.COMMON.charge.motionIntervalTicks.get();
        boolean regen = regenEvery > 0 && now % regenEvery == 0L;
        boolean motion = motionEvery > 0 && now % motionEvery == 0L;
        if (!regen && !motion) return;

        for (ServerPlayer player : server.m_6846_().m_11314_())
        {
            if (!ModeService.hasModePower(player)) continue;
            boolean changed = false;
            // The non-short-circuit |= lets both steps run on a tick where both are due, and a
            // single sync then covers both changes.
            if (regen) changed |= regenTick(player);
            if (motion) changed |= harvest(player);
            if (changed) ApoliResources.sync(player);
        }
    }

    private static boolean regenTick(ServerPlayer player)
    {
        // A missing charge value is treated as 0 here and in harvest.
        int charge = ModeService.getResourceValue(player, ModeService.CHARGE_POWER).orElse(0);
        int next;
        if (player.m_20070_())
        {
            // This branch drains wetDrain, floored at 0, and spawns particles even when the charge
            // is already 0.
            next = Math.max(0, charge - SrConfig.COMMON.charge.wetDrain.get());
            player.m_284548_().m_8767_(ParticleTypes.f_123795_,
                    player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 4, 0.3D, 0.4D, 0.3D, 0.02D);
        }
        else
        {
            // At the cap the gain branch returns without writing, so a full player is never synced
            // by regen.
            if (charge >= SrConfig.CHARGE_MAX) return false;
            next = Math.min(SrConfig.CHARGE_MAX, charge + SrConfig.COMMON.charge.dryGain.get());
        }
        // The && skips setValue when the value would not change, and the result is true only if
        // setValue reports success.
        return next != charge && ApoliResources.setValue(player, ModeService.CHARGE_POWER, next);
    }

    private static boolean harvest(ServerPlayer player)
    {
        int charge = ModeService.getResourceValue(player, ModeService.CHARGE_POWER).orElse(0);
        // A player at the cap skips the scan, and the scoreboard count is left at its previous
        // value.
        if (charge >= SrConfig.CHARGE_MAX) return false;
        ServerLevel level = player.m_284548_();
        Vec3 pos = player.m_20182_();
        double minDist = SrConfig.COMMON.charge.motionMinDist.get();
        double maxDist = SrConfig.COMMON.charge.motionMaxDist.get();
        // Squared distances avoid square roots. The search box is a cube of half-side maxDist, so
        // entities in its corners beyond maxDist and those nearer than minDist are dropped by the
        // distSq check.
        double minSq = minDist * minDist;
        double maxSq = maxDist * maxDist;
        AABB box = new AABB(pos.f_82479_ - maxDist, pos.f_82480_ - maxDist, pos.f_82481_ - maxDist,
                pos.f_82479_ + maxDist, pos.f_82480_ + maxDist, pos.f_82481_ + maxDist);

        int count = 0;
        int cap = SrConfig.COMMON.charge.motionCap.get();
        for (Entity entity : level.m_6249_(player, box, MotionHarvestService::isMotionSource))
        {
            double distSq = entity.m_20238_(pos);
            if (distSq < minSq || distSq > maxSq) continue;
            if (!isMoving(entity)) continue;
            // Counting stops once the cap is reached: with cap 5, the fifth moving match breaks
            // the loop at count 5. A cap of 1 or less still counts the first match.
            if (++count >= cap) break;
        }

        // The count is written before the reward check, so a count of zero is also recorded.
        writeMotionCount(player, count);

        int delta = ChargeBuckets.reward(count);
        // With no reward there are no particles and no write.
        if (delta <= 0) return false;

        int next = Math.min(SrConfig.CHARGE_MAX, charge + delta);
        boolean changed = next != charge && ApoliResources.setValue(player, ModeService.CHARGE_POWER, next);
        // These particles appear whenever the reward is positive, even when clamping left the
        // value unchanged or the write failed.
        level.m_8767_(ParticleTypes.f_175830_,
                pos.f_82479_, pos.f_82480_ + 1.0D, pos.f_82481_, 4, 0.35D, 0.4D, 0.35D, 0.02D);
        return changed;
    }

    private static boolean isMotionSource(Entity entity)
    {
        return entity.m_6095_().m_204039_(MOTION_SOURCES);
    }

    private static boolean isMoving(Entity entity)
    {
        Vec3 motion = entity.m_20184_();
        return Math.abs(motion.f_82479_) >= AXIS_THRESHOLD
                || Math.abs(motion.f_82480_) >= AXIS_THRESHOLD
                || Math.abs(motion.f_82481_) >= AXIS_THRESHOLD;
    }

    private static void writeMotionCount(ServerPlayer player, int count)
    {
        Scoreboard board = player.m_36329_();
        Objective obj = board.m_83477_(OBJ_MC);
        // If the sr_mc objective does not exist, nothing is written.
        if (obj == null) return;
        board.m_83471_(player.m_6302_(), obj).m_83402_(count);
    }
}
