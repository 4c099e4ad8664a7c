/*
 * Spends charge to apply effects to a creature the player is looking at, by one of two paths: a
 * one-off hit on a single target, or a timed zone placed at a target's position. A per-player
 * style value picks the path inside cast, which also requires the mode power and the DUST mode. A
 * zone is only recorded in ZONES under its owner's UUID. The server tick handler then re-applies
 * the effect to entities inside the zone every few ticks and removes the entry when it expires or
 * its dimension is missing. Logging out also removes it, and placing a new zone replaces the old
 * one.
 */
package com.jalrotec.mode;

import com.jalrotec.config.SrConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "static_resonance")
public final class DustService {
    /**
     * Resource power that holds the style value; getStyle falls back to STYLE_BURST when no value
     * is present.
     */
    public static final ResourceLocation STYLE_POWER =
            new ResourceLocation("static_resonance", "systems/dust_style");

    public static final int STYLE_BURST = 0;
    public static final int STYLE_ZONE = 1;

    /**
     * Duration in ticks of the effect a zone re-applies; zones top it up once fewer than 20 ticks
     * remain, so it is renewed before it runs out.
     */
    public static final int BLIND_REFRESH_TICKS = 40;

    /**
     * Zones only act on game times divisible by this, e.g. 100, 104, 108; expiry is still checked
     * on every tick.
     */
    private static final int ZONE_TICK_INTERVAL = 4;

    /**
     * Snapshot taken at placement: dimension, centre, absolute expiry game time and the configured
     * radius at that moment, so later config changes don't affect an existing zone.
     */
    private record DustZone(
            ResourceKey<Level> dimension, double x, double y, double z,
            long expireAt, double radius
    ) {}

    /** 粉尘区是内存态：不持久化，重启后消散 */
    private static final Map<UUID, DustZone> ZONES = new ConcurrentHashMap<>();

    private DustService() {}

    // ---------- 样式 ----------

    public static int getStyle(Player player) {
        // Returns the stored value unchecked; cast compares only against STYLE_ZONE, so any other
        // stored value takes the single-target path.
        return ApoliResources.getValue(player, STYLE_POWER).orElse(STYLE_BURST);
    }

    public static boolean setStyle(ServerPlayer player, int style) {
        if (!ApoliResources.hasPower(player, STYLE_POWER)) return false;
        // Normalises input: anything but STYLE_ZONE is stored as STYLE_BURST, e.g. 5 becomes 0.
        int v = style == STYLE_ZONE ? STYLE_ZONE : STYLE_BURST;
        if (!ApoliResources.setValue(player, STYLE_POWER, v)) return false;
        // Synced only after the write succeeded.
        ApoliResources.sync(player);
        return true;
    }

    // ---------- 释放 ----------

    public static boolean cast(ServerPlayer player) {
        if (!ModeService.hasModePower(player)) return false;
        if (ModeService.getMode(player) != ResonanceMode.DUST) return false;
        // Checks run in order: mode power, then current mode, then the style chooses between zone
        // and single target.
        return getStyle(player) == STYLE_ZONE ? tryPlaceZone(player) : trySingle(player);
    }

    /** 单目标致盲 */
    public static boolean trySingle(ServerPlayer player) {
        // On top of the filters LookTargets applies itself, this predicate excludes entities
        // AllyService protects for this player; default range and cone apply.
        LivingEntity target = LookTargets.findLookLiving(player,
                e -> e.m_6084_() && !e.m_5833_() && !AllyService.isProtected(player, e));
        ServerLevel level = player.m_284548_();
        // A miss plays a sound and shows a message but deducts no charge.
        if (target == null) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12209_.m_203334_(), SoundSource.PLAYERS, 0.5F, 0.6F);
            ActionBars.show(player, Component.m_237115_("ui.static_resonance.dust_single_miss"));
            return false;
        }
        int cost = SrConfig.COMMON.dust.burstCost.get();
        int charge = ModeService.getResourceValue(player, ModeService.CHARGE_POWER).orElse(0);
        // The charge must cover the whole cost, and a missing value counts as 0, e.g. charge 3
        // against cost 5 fails with nothing deducted.
        if (charge < cost) {
            ActionBars.show(player, Component.m_237115_("ui.static_resonance.charge_too_low"));
            return false;
        }
        // Charge is deducted before any effect is applied, so a failed write returns without
        // touching the target.
        if (!ApoliResources.setValue(player, ModeService.CHARGE_POWER, charge - cost)) return false;
        ApoliResources.sync(player);
        // 目标失明 4 秒，并缓慢 II 3 秒
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 80, 0, false, true, true));
        // Amplifier 1 means level II; durations of 80 and 60 ticks are 4 and 3 seconds at 20 ticks
        // per second.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1, false, true, true));
        spawnSingleVfx(level, target);
        ActionBars.show(player, Component.m_237115_("ui.static_resonance.dust_single_hit"));
        return true;
    }

    /** 单目标命中特效：粒子、落地尘环与音效 */
    private static void spawnSingleVfx(ServerLevel level, LivingEntity target) {
        double x = target.m_20185_();
        double y = target.m_20186_() + target.m_20206_() * 0.5;
        double z = target.m_20189_();
        // Particle spread scales with the target's m_20205_() times 0.6 but is floored at 0.35,
        // e.g. 0.5 gives 0.3, which is raised to 0.35.
        double w = Math.max(0.35, target.m_20205_() * 0.6);
        // 尘埃扑面
        level.m_8767_(ParticleTypes.f_123790_, x, y, z, 28, w, 0.5, w, 0.04);
        level.m_8767_(ParticleTypes.f_123796_, x, y, z, 16, w * 0.8, 0.35, w * 0.8, 0.02);
        level.m_8767_(SrFx.CHARGE_DUST, x, y, z, 12, w * 0.7, 0.35, w * 0.7, 0.0);
        level.m_8767_(ParticleTypes.f_175830_, x, y, z, 10, w * 0.6, 0.3, w * 0.6, 0.04);
        // 落地尘环
        spawnGroundRing(level, x, target.m_20186_() + 0.08, z, Math.max(0.4, target.m_20205_() * 0.7));
        // 命中音效
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.45F, 0.8F);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12374_, SoundSource.PLAYERS, 0.5F, 1.4F);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12230_, SoundSource.PLAYERS, 0.35F, 0.5F);
    }

    /** 在视线目标所在位置放置粉尘区 */
    public static boolean tryPlaceZone(ServerPlayer player) {
        // Unlike trySingle, no extra predicate is passed, so a protected ally can also anchor the
        // zone; tickZone skips allies later, but only while the owner is online.
        LivingEntity focus = LookTargets.findLookLiving(player);
        if (focus == null) {
            ActionBars.show(player, Component.m_237115_("ui.static_resonance.dust_zone_miss"));
            return false;
        }
        int cost = SrConfig.COMMON.dust.zoneCost.get();
        int charge = ModeService.getResourceValue(player, ModeService.CHARGE_POWER).orElse(0);
        if (charge < cost) {
            ActionBars.show(player, Component.m_237115_("ui.static_resonance.charge_too_low"));
            return false;
        }
        if (!ApoliResources.setValue(player, ModeService.CHARGE_POWER, charge - cost)) return false;
        ApoliResources.sync(player);
        // The zone is fixed at the focus entity's position at this moment and does not follow it.
        Vec3 at = focus.m_20182_();
        // put replaces any earlier zone of this owner, so each player has at most one zone; expiry
        // is current game time plus the configured duration.
        ZONES.put(player.m_20148_(), new DustZone(
                player.m_284548_().m_46472_(), at.f_82479_, at.f_82480_, at.f_82481_,
                player.m_9236_().m_46467_() + SrConfig.COMMON.dust.zoneDurationTicks.get(),
                SrConfig.COMMON.dust.zoneRadius.get()));
        // 放置特效
        ServerLevel level = player.m_284548_();
        level.m_8767_(ParticleTypes.f_123796_, at.f_82479_, at.f_82480_ + 1.0, at.f_82481_, 24, 1.4, 0.6, 1.4, 0.02);
        level.m_8767_(ParticleTypes.f_123790_, at.f_82479_, at.f_82480_ + 1.0, at.f_82481_, 28, 1.8, 0.7, 1.8, 0.04);
        level.m_8767_(SrFx.CHARGE_DUST, at.f_82479_, at.f_82480_ + 1.0, at.f_82481_, 16, 1.5, 0.5, 1.5, 0.0);
        level.m_8767_(ParticleTypes.f_175830_, at.f_82479_, at.f_82480_ + 1.0, at.f_82481_, 8, 1.2, 0.4, 1.2, 0.04);
        // 落地尘环
        spawnGroundRing(level, at.f_82479_, at.f_82480_ + 0.08, at.f_82481_,
                SrConfig.COMMON.dust.zoneRadius.get() * 0.45);
        // 放置音效
        level.m_5594_(null, focus.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.4F, 0.65F);
        level.m_5594_(null, focus.m_20183_(), SoundEvents.f_12374_, SoundSource.PLAYERS, 0.45F, 1.2F);
        ActionBars.show(player, Component.m_237115_("ui.static_resonance.dust_zone_placed"));
        return true;
    }

    // ---------- 粉尘区 tick ----------

    /**
     * 每 ZONE_TICK_INTERVAL tick 结算一次粉尘区；区域过期或所在维度不存在时移除，并提示在线的拥有者。
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Acts once per server tick, in the END phase; an empty map skips all work.
        if (event.phase != TickEvent.Phase.END || ZONES.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Every zone is compared against this single clock, read from the server's m_129783_()
        // level.
        long now = server.m_129783_().m_46467_();
        // Iterating the keySet of a ConcurrentHashMap tolerates removal during the loop; the null
        // check covers an entry removed, e.g. by logout, between keySet and get.
        for (UUID id : ZONES.keySet()) {
            DustZone zone = ZONES.get(id);
            if (zone == null) continue;
            ServerLevel level = server.m_129880_(zone.dimension());
            // Expiry is tested before the interval check, so removal happens on the exact tick;
            // the end message only reaches an owner who is online.
            if (level == null || now >= zone.expireAt()) {
                ZONES.remove(id);
                ServerPlayer owner = server.m_6846_().m_11259_(id);
                if (owner != null) ActionBars.show(owner, Component.m_237115_("ui.static_resonance.dust_zone_end"));
                continue;
            }
            if (now % ZONE_TICK_INTERVAL != 0) continue;
            // The owner lookup returns null when the player is offline, and tickZone then applies
            // no ally or self exclusion.
            tickZone(server.m_6846_().m_11259_(id), level, zone);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removed here without the end message that expiry shows.
        ZONES.remove(event.getEntity().m_20148_()); // 内存态，下线即散
    }

    private static void tickZone(ServerPlayer owner, ServerLevel level, DustZone zone) {
        double r = zone.radius;
        // The box is 2r wide and spans from 1 below to 3 above the centre; the predicate trims it
        // to squared distance at most r², e.g. r = 3 admits squared distance 9.
        AABB box = new AABB(zone.x - r, zone.y - 1.0, zone.z - r, zone.x + r, zone.y + 3.0, zone.z + r);
        double rSq = r * r;
        for (LivingEntity living : level.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && e.m_20275_(zone.x, zone.y, zone.z) <= rSq)) {
            // Both exclusions need a non-null owner; with no owner every matching entity is
            // affected.
            if (owner != null && AllyService.isProtected(owner, living)) continue;
            if (owner != null && living == owner) continue; // 拥有者不会被自己的粉尘区致盲
            // 仅在失明缺失或剩余不足 1 秒时补发 2 秒失明
            MobEffectInstance blindness = living.m_21124_(MobEffects.f_19610_);
            // The effect is only re-applied when absent or under 20 ticks remain, so a longer one,
            // such as the 80 ticks from trySingle, is not cut to 40.
            if (blindness != null && blindness.m_19557_() >= 20) continue;
            living.m_7292_(new MobEffectInstance(MobEffects.f_19610_, BLIND_REFRESH_TICKS, 0, false, true, true));
        }
        // 区域持续粒子
        level.m_8767_(ParticleTypes.f_123790_, zone.x, zone.y + 1.0, zone.z, 8, 1.6, 0.5, 1.6, 0.02);
        level.m_8767_(ParticleTypes.f_123796_, zone.x, zone.y + 1.1, zone.z, 6, 1.4, 0.4, 1.4, 0.01);
        level.m_8767_(ParticleTypes.f_175830_, zone.x, zone.y + 1.0, zone.z, 2, 1.2, 0.35, 1.2, 0.02);
    }

    private static final int GROUND_RING_POINTS = 8;

    /**
     * 在地面生成一圈 charge_dust 细尘，半径至少 0.35。
     */
    private static void spawnGroundRing(ServerLevel level, double cx, double cy, double cz, double radius) {
        // The radius is floored at 0.35; the points sit at 45° steps, e.g. i = 2 gives angle π/2
        // and places a point at (cx, cz + r).
        double r = Math.max(0.35, radius);
        for (int i = 0; i < GROUND_RING_POINTS; i++) {
            double a = 2 * Math.PI * i / GROUND_RING_POINTS;
            level.m_8767_(SrFx.CHARGE_DUST, cx + Math.cos(a) * r, cy, cz + Math.sin(a) * r, 1, 0, 0, 0, 0);
        }
    }
}
