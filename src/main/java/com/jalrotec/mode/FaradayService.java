/*
 * Gives players a timed protective cage that catches projectiles, holds them in mid-air and pushes
 * living entities away, and also a last-resort emergency mode that can stop lethal damage. Forge
 * events drive it: the server tick advances held projectiles, expiries, effects and the aura, and
 * the impact, attack, hurt, damage and death handlers cancel or reduce hits. All state is static
 * and keyed by UUID: players with a cage or a cooldown, expiry game times, and caught entities.
 * The remaining cage and cooldown times are also written to scoreboard objectives, so onLogin, or
 * any lookup with no expiry entry, can rebuild them. Expiry is measured against the overworld game
 * time.
 */
package com.jalrotec.mode;

import com.jalrotec.config.SrConfig;
import com.jalrotec.logic.ExpireClock;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "static_resonance")
public final class FaradayService {

    /**
     * MANUAL works as a toggle and costs charge in OVERCHARGE mode. EMERGENCY has no cost and no
     * cooldown check, but needs the emergency setting to be on.
     */
    public enum ActivateReason { MANUAL, EMERGENCY }

    /**
     * A caught entity, kept by UUID and dimension so it can be found again once the cached
     * reference goes stale. ticksLeft counts down once per server tick from holdTicks.
     */
    private static final class HeldShot {
        final UUID id;
        final ResourceKey<Level> dim;
        int ticksLeft;
        @Nullable Entity cached;
        HeldShot(UUID id, ResourceKey<Level> dim, int ticksLeft, @Nullable Entity cached) {
            this.id = id;
            this.dim = dim;
            this.ticksLeft = ticksLeft;
            this.cached = cached;
        }
    }

    /**
     * Entity types in this tag can be intercepted even when they are not Projectile subclasses.
     */
    private static final TagKey<EntityType<?>> PROJECTILES = TagKey.m_203882_(
            Registries.f_256939_, new ResourceLocation("static_resonance", "projectiles"));
    /**
     * Holds the remaining cage ticks. It is refreshed every HUD_INTERVAL ticks and read back on
     * login.
     */
    private static final String OBJ_FARADAY = "sr_faraday";
    /**
     * Holds the remaining cooldown ticks, kept the same way as the cage objective.
     */
    private static final String OBJ_FARADAY_CD = "sr_faraday_cd";

    /**
     * Concurrent key sets let the tick loops remove offline players while they iterate, without a
     * ConcurrentModificationException.
     */
    private static final Set<UUID> ACTIVE_CAGES = ConcurrentHashMap.newKeySet();
    /**
     * Players whose cooldown may still be running. canActivateCage checks expiry times only for
     * these.
     */
    private static final Set<UUID> COOLDOWNS = ConcurrentHashMap.newKeySet();

    /**
     * Keyed by the caught entity's UUID, not by the player who caught it.
     */
    private static final Map<UUID, HeldShot> HELD = new ConcurrentHashMap<>();
    /**
     * Caches classifyGunshot per entity type, negative results included, so the registry name is
     * looked up once per type.
     */
    private static final Map<EntityType<?>, Boolean> GUNSHOT_TYPES = new ConcurrentHashMap<>();
    /**
     * Squared speed below which freeze treats an entity as already still.
     */
    private static final double STILL_MOTION_SQ = 1.0e-8;
    /**
     * A living entity inside the hard radius is moved to the wall only when it is farther than
     * this from it, which stops constant small teleports.
     */
    private static final double HARD_WALL_EPS = 0.08;
    /**
     * The hard-ring push velocity is sent again only when the current motion differs from it by
     * more than 0.001.
     */
    private static final double HARD_PUSH_EPS_SQ = 1.0e-6;
    private static final int CLOCK_INTERVAL = 5;
    /**
     * Slowness from the aura lasts 50 ticks and is renewed once fewer than REPEL_SLOW_REFRESH
     * ticks remain.
     */
    private static final int REPEL_SLOW_TICKS = 50;
    private static final int REPEL_SLOW_REFRESH = 20;

    /**
     * The cage keeps resistance at amplifier 4 (level V) and fire resistance for up to 120 ticks,
     * renewed in tickCageFx.
     */
    private static final int CAGE_RESIST_TICKS = 120;
    private static final int CAGE_RESIST_AMP = 4;

    /**
     * The cached emergency setting and the game time at which it was read.
     */
    private record EmergVal(boolean on, long at) {}
    /**
     * A cached value is reused for up to this many ticks. For example, a value read at tick 1000
     * serves until 1020 and is read again at 1021.
     */
    private static final int EMERGENCY_CACHE_TTL = 20;
    private static final Map<UUID, EmergVal> EMERGENCY_CACHE = new ConcurrentHashMap<>();

    private FaradayService() {}

    // ════════════════════════════════════════════════════════════════════════
    //  Power checks
    // ════════════════════════════════════════════════════════════════════════

    public static boolean isEmergencyEnabled(Player player) {
        // On the server, players without mode power always get false. On the client this check is
        // skipped and only the resource value counts.
        if (!player.m_9236_().m_5776_() && !ModeService.hasModePower(player)) return false;
        UUID id = player.m_20148_();
        long gameTime = player.m_9236_().m_46467_();
        EmergVal cached = EMERGENCY_CACHE.get(id);
        if (cached != null && gameTime - cached.at <= EMERGENCY_CACHE_TTL) return cached.on;
        // A missing resource counts as enabled, because the default is 1.
        boolean on = ApoliResources.getValue(player, EMERGENCY_POWER).orElse(1) != 0;
        EMERGENCY_CACHE.put(id, new EmergVal(on, gameTime));
        return on;
    }

    /**
     * Returns false while a cage is running. A player in COOLDOWNS with no expiry entry falls back
     * to the scoreboard value. Otherwise activation is allowed once the game time reaches the
     * expiry, e.g. expiry 2000 allows it at tick 2000.
     */
    public static boolean canActivateCage(Player player) {
        if (ACTIVE_CAGES.contains(player.m_20148_())) return false;
        UUID id = player.m_20148_();
        if (!COOLDOWNS.contains(id)) return true;
        Long expire = CD_EXPIRE_AT.get(id);
        if (expire == null) return getScore(player.m_36329_(), player, OBJ_FARADAY_CD) <= 0;
        return expire <= player.m_9236_().m_46467_();
    }

    public static boolean isCageActive(Player player) {
        return ACTIVE_CAGES.contains(player.m_20148_());
    }

    /**
     * Any nonzero value becomes 0 and 0 becomes 1. The cache is written at once so
     * isEmergencyEnabled does not return the old value for up to EMERGENCY_CACHE_TTL ticks.
     */
    public static boolean toggleEmergency(ServerPlayer player) {
        int cur = ApoliResources.getValue(player, EMERGENCY_POWER).orElse(1);
        int next = cur == 0 ? 1 : 0;
        ApoliResources.setValue(player, EMERGENCY_POWER, next);
        ApoliResources.sync(player);
        EMERGENCY_CACHE.put(player.m_20148_(), new EmergVal(next != 0, player.m_9236_().m_46467_()));
        return next != 0;
    }

    public static boolean tryActivate(ServerPlayer player, ActivateReason reason) {
        if (!ModeService.hasModePower(player)) return false;
        // A manual press while the cage is up turns it off and returns tryDeactivate's result.
        if (reason == ActivateReason.MANUAL && isCageActive(player)) return tryDeactivate(player);
        if (reason == ActivateReason.MANUAL) {
            if (!canActivateCage(player)) return false;
            if (ModeService.getMode(player) != ResonanceMode.OVERCHARGE) return false;
            int cost = SrConfig.COMMON.faraday.manualCost.get();
            // Missing charge counts as zero. With cost 30, a charge of 25 is refused with an
            // action-bar message, while a charge of 40 leaves 10.
            int preCharge = ModeService.getResourceValue(player, ModeService.CHARGE_POWER).orElse(0);
            if (preCharge < cost) {
                ActionBars.show(player, Component.m_237115_("ui.static_resonance.charge_too_low"));
                return false;
            }
            int next = preCharge - cost;
            ApoliResources.setValue(player, ModeService.CHARGE_POWER, next);
            ApoliResources.sync(player);
            armCage(player);
            showCountdown(player);
            return true;
        }
        // The emergency path does not call canActivateCage, so it can arm the cage during a
        // cooldown.
        if (!isEmergencyEnabled(player) || isCageActive(player)) return false;
        armCage(player);
        runFunction(player, "function static_resonance:faraday/emergency_fx");
        sendEmergencyReport(player);
        return true;
    }

    /**
     * Releases held entities near the player, clears the cage state, sets the cage score to zero
     * so a relog does not restore it, and then starts the cooldown. With cooldown 200 at tick
     * 5000, the expiry becomes 5200.
     */
    public static boolean tryDeactivate(ServerPlayer player) {
        if (!isCageActive(player)) return false;
        releaseNear(player);
        runFunction(player, "function static_resonance:faraday/deactivate");
        ensureObjectives(player);
        UUID id = player.m_20148_();
        CAGE_EXPIRE_AT.remove(id);
        ACTIVE_CAGES.remove(id);
        setScore(player, OBJ_FARADAY, 0);
        int cooldown = SrConfig.COMMON.faraday.cooldownTicks.get();
        if (cooldown > 0) {
            CD_EXPIRE_AT.put(id, player.m_9236_().m_46467_() + cooldown);
            setScore(player, OBJ_FARADAY_CD, cooldown);
            COOLDOWNS.add(id);
        } else {
            CD_EXPIRE_AT.remove(id);
            setScore(player, OBJ_FARADAY_CD, 0);
            COOLDOWNS.remove(id);
        }
        return true;
    }

    // ════════════════════════════════════════════════════════════════════════
    //  Activation / aura
    // ════════════════════════════════════════════════════════════════════════

    private static void armCage(ServerPlayer player) {
        // ensureObjectives must run before setScore, because setScore does nothing when the
        // objective is missing.
        runFunction(player, "function static_resonance:faraday/activate");
        ensureObjectives(player);
        int duration = SrConfig.COMMON.faraday.durationTicks.get();
        UUID id = player.m_20148_();
        // The expiry is an absolute game time. At tick 1000 with duration 300 it is 1300. Cooldown
        // state is left as it is.
        CAGE_EXPIRE_AT.put(id, player.m_9236_().m_46467_() + duration);
        setScore(player, OBJ_FARADAY, duration);
        ACTIVE_CAGES.add(id);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // The overworld is passed only to reach the server. Each held entity is looked up in its
        // own stored dimension.
        tickHeld(server.m_129783_());
        long now = server.m_129783_().m_46467_();
        // This runs before the aura loop, and may deactivate cages, so an expired cage gets no
        // aura on its last tick.
        tickCageExpiry(server, now);
        if (now % CLOCK_INTERVAL == 0L) tickCageFx(server);
        if (ACTIVE_CAGES.isEmpty()) return;
        for (UUID id : ACTIVE_CAGES) {
            ServerPlayer player = server.m_6846_().m_11259_(id);
            if (player == null) { ACTIVE_CAGES.remove(id); CAGE_EXPIRE_AT.remove(id); continue; }
            // The aura runs on even ticks only, and the HUD updates every HUD_INTERVAL ticks.
            if (now % 2 == 0L) tickAura(player, now);
            if (now % HUD_INTERVAL == 0L) showCountdown(player);
        }
    }

    private static void sendEmergencyReport(ServerPlayer player) {
        // Converts ticks to seconds at 20 per second with one decimal and Locale.ROOT, so the
        // separator is always a dot. For example, 300 ticks gives "15.0".
        String sec = String.format(Locale.ROOT, "%.1f", SrConfig.COMMON.faraday.durationTicks.get() / 20.0);
        player.m_213846_(Component.m_237113_("[").m_130940_(ChatFormatting.DARK_GRAY)
                .m_7220_(Component.m_237113_("SR-AEGIS").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237115_("ui.static_resonance.emergency_vitals")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD))
                .m_7220_(Component.m_237115_("ui.static_resonance.emergency_reroute").m_130940_(ChatFormatting.GRAY)));
        player.m_213846_(Component.m_237110_("ui.static_resonance.emergency_grid", sec)
                .m_130940_(ChatFormatting.DARK_AQUA));
    }

    private static void showCountdown(ServerPlayer player) {
        // Integer division rounds down (59 ticks shows 1) and the result is clamped at zero. It is
        // shown on the action bar.
        int ticks = remainingTicks(CAGE_EXPIRE_AT, player.m_20148_(), player, OBJ_FARADAY, player.m_9236_().m_46467_());
        int sec = Math.max(0, ticks / 20);
        player.m_5661_(Component.m_237110_("ui.static_resonance.faraday_status", sec), true);
    }

    // ════════════════════════════════════════════════════════════════════════
    //  Interception
    // ════════════════════════════════════════════════════════════════════════

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Returns early when there are no cages and nothing is held, which keeps the common case
        // cheap.
        if (idleCombat()) return;
        // Server only, like the handlers below: the block cache is shared by both sides.
        if (event.getProjectile().m_9236_().m_5776_()) return;
        // Cancelling at HIGHEST priority stops the impact before lower-priority handlers see it.
        if (shouldBlock(event.getProjectile())) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        if (idleCombat() || event.isCanceled()) return;
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Checks the direct source entity, such as the projectile itself, so a hit is cancelled
        // whenever that entity is held or near any cage, whoever the victim is.
        if (shouldBlock(event.getSource().m_7640_())) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHurt(LivingHurtEvent event) {
        if (idleCombat() || event.isCanceled()) return;
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (shouldBlock(event.getSource().m_7640_())) event.setCanceled(true);
    }

    /**
     * There is no idleCombat shortcut here, because a lethal hit may itself arm an emergency cage.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDamage(LivingDamageEvent event) {
        if (event.isCanceled() || event.getEntity().m_9236_().m_5776_()) return;
        capIncoming(event.getEntity(), event.getAmount(), event.getSource().m_7640_(), event::setAmount, () -> event.setCanceled(true));
    }

    /**
     * Death is cancelled only if the cage is already up or emergency activation succeeds. Health
     * is then set to the configured minimum.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!ModeService.hasModePower(player) || !isEmergencyEnabled(player)) return;
        if (!isCageActive(player) && !tryActivate(player, ActivateReason.EMERGENCY)) return;
        player.m_21153_(emergencyMinHealth());
        event.setCanceled(true);
    }

    /**
     * Returns true only when the whole hit was cancelled. It acts only when the hit would leave
     * health below the minimum. For example, with health 10 and minimum 4, a hit of 5 passes
     * unchanged, but a hit of 7 triggers it.
     */
    private static boolean capIncoming(LivingEntity victim, float incoming, Entity direct, Consumer<Float> setAmount, Runnable cancel) {
        if (!(victim instanceof ServerPlayer player) || incoming <= 0) return false;
        if (!ModeService.hasModePower(player) || !isEmergencyEnabled(player)) return false;
        if (player.m_21223_() - incoming >= emergencyMinHealth()) return false;
        // The result is ignored. isCageActive is checked again below, because activation can fail,
        // for instance without emergency enabled.
        if (!isCageActive(player)) tryActivate(player, ActivateReason.EMERGENCY);
        // A projectile that reaches a player whose cage is now active is caught and the damage
        // cancelled entirely.
        if (direct != null && isInterceptable(direct) && isCageActive(player)) {
            if (player.m_9236_() instanceof ServerLevel serverLevel) catchEntity(serverLevel, direct);
            cancel.run();
            return true;
        }
        // Otherwise damage is capped: health 10, minimum 4 and incoming 7 become 6. If health is
        // already at or below the minimum, the cap is 0.
        float maxDamage = Math.max(0f, player.m_21223_() - emergencyMinHealth());
        if (incoming > maxDamage) setAmount.accept(maxDamage);
        return false;
    }

    // ════════════════════════════════════════════════════════════════════════
    //  Login / logout
    // ════════════════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only memory is cleared. The scoreboard values stay so onLogin can rebuild timers, at the
        // granularity with which tickCageExpiry refreshes them.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();
        ACTIVE_CAGES.remove(id);
        COOLDOWNS.remove(id);
        CAGE_EXPIRE_AT.remove(id);
        CD_EXPIRE_AT.remove(id);
        EMERGENCY_CACHE.remove(id);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Timers restart relative to the current game time. A cage score of 120 at tick 8000 gives
        // expiry 8120.
        long now = player.m_9236_().m_46467_();
        UUID id = player.m_20148_();
        int left = getScore(player.m_36329_(), player, OBJ_FARADAY);
        if (left > 0) { CAGE_EXPIRE_AT.put(id, now + left); ACTIVE_CAGES.add(id); }
        int cd = getScore(player.m_36329_(), player, OBJ_FARADAY_CD);
        if (cd > 0) { CD_EXPIRE_AT.put(id, now + cd); COOLDOWNS.add(id); }
    }

    // Last result for the same entity within the same tick is reused.
    private static UUID blockCacheId;
    /**
     * The entry is keyed by both UUID and game tick. The impact, attack and hurt handlers often
     * check the same projectile in one tick, so nearestCage runs once for it.
     */
    private static long blockCacheTick = Long.MIN_VALUE;
    private static boolean blockCacheResult;

    /**
     * Held entities are always blocked. Others are blocked when nearestCage finds a caged player
     * in the same level within CATCH_RADIUS.
     */
    private static boolean shouldBlock(@Nullable Entity entity) {
        if (entity == null || !isInterceptable(entity)) return false;
        UUID id = entity.m_20148_();
        long now = entity.m_9236_().m_46467_();
        if (id.equals(blockCacheId) && now == blockCacheTick) return blockCacheResult;
        boolean result = HELD.containsKey(id)
                || (!ACTIVE_CAGES.isEmpty() && nearestCage(entity) != null);
        blockCacheId = id;
        blockCacheTick = now;
        blockCacheResult = result;
        return result;
    }

    /**
     * An entity already held is only frozen again. Custom gunshot types are discarded with sparks
     * instead of being held. Anything else is held for holdTicks with gravity off.
     */
    private static void catchEntity(ServerLevel level, Entity entity) {
        if (HELD.containsKey(entity.m_20148_())) { freeze(entity); return; }
        if (isCustomGunshot(entity)) {
            spawnCatchSparks(level, entity);
            entity.m_146870_();
            return;
        }
        HELD.put(entity.m_20148_(), new HeldShot(entity.m_20148_(), level.m_46472_(),
                SrConfig.COMMON.faraday.holdTicks.get(), entity));
        entity.m_20242_(true);
        freeze(entity);
        spawnCatchSparks(level, entity);
    }

    /**
     * Called every server tick. Each held entity uses up one tick, has its motion zeroed and is
     * released when time runs out or no cage holds it.
     */
    private static void tickHeld(ServerLevel anyLevel) {
        if (HELD.isEmpty()) return;
        Iterator<Map.Entry<UUID, HeldShot>> it = HELD.entrySet().iterator();
        while (it.hasNext()) {
            HeldShot h = it.next().getValue();
            Entity e = findEntity(anyLevel.m_7654_(), h);
            // Entries whose entity cannot be found or is no longer alive are dropped without
            // calling release.
            if (e == null || !e.m_6084_()) { it.remove(); continue; }
            // The pre-decrement runs every tick. The cage check runs on even counts and on expiry,
            // e.g. with 40 hold ticks it runs at 38, 36 and so on.
            if ((--(h.ticksLeft) % 2 == 0) || (h.ticksLeft <= 0)) {
                ServerPlayer cage = nearestCage(e);
                // The entity is released unless nearestCage finds a cage and that cage is within
                // HOLD_RADIUS.
                if (cage == null || e.m_20280_(cage) > HOLD_RADIUS * HOLD_RADIUS) {
                    release(e); it.remove(); continue;
                }
            }
            freeze(e);
            // Particles appear every fifth count.
            if ((h.ticksLeft % 5) == 0 && e.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_175830_, e.m_20185_(), e.m_20186_(), e.m_20189_(),
                        2, 0.08, 0.08, 0.08, 0.01);
            }
            if (h.ticksLeft <= 0) { release(e); it.remove(); }
        }
    }

    /**
     * The box is HOLD_RADIUS wide horizontally and runs from 2 below to 3 above the player. Only
     * entities in HELD are released, and the player is excluded from the query.
     */
    private static void releaseNear(ServerPlayer cage) {
        ServerLevel level = cage.m_284548_();
        double r = HOLD_RADIUS;
        Vec3 pos = cage.m_20182_();
        AABB box =
                new AABB(pos.f_82479_ - r, pos.f_82480_ - 2, pos.f_82481_ - r,
                pos.f_82479_ + r, pos.f_82480_ + 3, pos.f_82481_ + r);
        for (Entity e : level.m_6249_(cage, box, ent -> HELD.containsKey(ent.m_20148_()))) {
            release(e);
            HELD.remove(e.m_20148_());
        }
    }

    private static void release(Entity entity) {
        entity.m_20242_(false);
        // Restores gravity and gives a small downward velocity, flagged so the change is sent to
        // clients.
        entity.m_20334_(0, -0.15, 0);
        entity.f_19864_ = true;
        if (entity.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123762_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    4, 0.1, 0.1, 0.1, 0.01);
        }
    }

    /**
     * True when no cage is active and nothing is held. The interception handlers then skip all
     * work.
     */
    private static boolean idleCombat() {
        return ACTIVE_CAGES.isEmpty() && HELD.isEmpty();
    }

    /**
     * Velocity is zeroed and gravity turned off on every call. The update flags are set only when
     * the entity had motion or moved since its previous position, so a still entity is not resent
     * each tick.
     */
    private static void freeze(Entity entity) {
        Vec3 motion = entity.m_20184_();
        boolean drifted = motion.m_82556_() > STILL_MOTION_SQ
                || entity.f_19854_ != entity.m_20185_() || entity.f_19855_ != entity.m_20186_() || entity.f_19856_ != entity.m_20189_();
        entity.m_20256_(Vec3.f_82478_);
        entity.m_20242_(true);

        if (!drifted) return;
        entity.f_19812_ = true;
        entity.f_19864_ = true;
    }

    private static void spawnCatchSparks(ServerLevel level, Entity entity) {
        level.m_8767_(ParticleTypes.f_175830_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                8, 0.15, 0.15, 0.15, 0.05);
    }

    /**
     * Living entities, items and experience orbs are excluded first, even if their type is tagged.
     */
    private static boolean isInterceptable(Entity entity) {
        if (entity instanceof LivingEntity || entity instanceof ItemEntity
                || entity instanceof ExperienceOrb) return false;
        return entity instanceof Projectile
                || entity.m_6095_().m_204039_(PROJECTILES)
                || isCustomGunshot(entity);
    }

    private static boolean isCustomGunshot(Entity entity) {
        var type = entity.m_6095_();
        Boolean cached = GUNSHOT_TYPES.get(type);
        if (cached != null) return cached;
        boolean hit = classifyGunshot(type);
        GUNSHOT_TYPES.put(type, hit);
        return hit;
    }

    /**
     * Matches on the registry path. One specific namespace also accepts "ammo" and "kinetic".
     * Elsewhere only "bullet" or "projectile" count, so a path like "kinetic_round" matches only
     * in that namespace. Unregistered types return false.
     */
    private static boolean classifyGunshot(EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (id == null) return false;
        String path = id.m_135815_();
        if ("tacz".equals(id.m_135827_())) {
            return path.contains("bullet") || path.contains("ammo") || path.contains("kinetic");
        }
        return path.contains("bullet") || path.contains("projectile");
    }

    /**
     * Only cage players in the same level are checked. A later cage at an equal distance replaces
     * the earlier one.
     */
    private static @Nullable ServerPlayer nearestCage(Entity entity) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        // Block coordinates shifted right by 4 give 16-block section indices. An entity at x=40 is
        // in section 2, so a player at x=70 (section 4) is skipped.
        int ecx = entity.m_146903_() >> 4;
        int ecy = entity.m_146904_() >> 4;
        int ecz = entity.m_146907_() >> 4;
        ServerPlayer best = null;
        // The search starts at the squared catch radius (4.8² = 23.04), so cages farther away
        // never qualify.
        double bestDist = CATCH_RADIUS * CATCH_RADIUS;
        for (UUID id : ACTIVE_CAGES) {
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p == null || p.m_9236_() != entity.m_9236_()) continue;
            // Skip cages more than one section away before the exact distance check.
            if (Math.abs((p.m_146903_() >> 4) - ecx) >= 2) continue;
            if (Math.abs((p.m_146904_() >> 4) - ecy) >= 2) continue;
            if (Math.abs((p.m_146907_() >> 4) - ecz) >= 2) continue;
            double dist = p.m_20280_(entity);
            if (dist <= bestDist) { bestDist = dist; best = p; }
        }
        return best;
    }

    /**
     * The cached reference is used while it is alive and not removed. Otherwise the entity is
     * looked up by UUID in its stored dimension and the result is cached, even when it is null.
     */
    private static @Nullable Entity findEntity(MinecraftServer server, HeldShot held) {
        if (held.cached != null && held.cached.m_6084_() && !held.cached.m_213877_()) {
            return held.cached;
        }
        ServerLevel level = server.m_129880_(held.dim);
        Entity found = level == null ? null : level.m_8791_(held.id);
        held.cached = found;
        return found;
    }

    // ════════════════════════════════════════════════════════════════════════
    //  Aura
    // ════════════════════════════════════════════════════════════════════════

    private static void tickAura(ServerPlayer player, long now) {
        // Runs every other tick per caged player. It first catches interceptable entities within
        // CATCH_RADIUS, then handles living entities in rings by horizontal distance: hard, then
        // mid, then repel radius.
        ServerLevel level = player.m_284548_();
        Vec3 pos = player.m_20182_();
        double r = SrConfig.COMMON.faraday.repelRadius.get();
        boolean showVfx = now % REPEL_VFX_INTERVAL == 0L;

        double catchSq = CATCH_RADIUS * CATCH_RADIUS;
        // The box runs from 1.5 below to 2.5 above the feet. The squared-distance check then trims
        // it to a sphere.
        AABB catchBox = new AABB(pos.f_82479_ - CATCH_RADIUS, pos.f_82480_ - 1.5, pos.f_82481_ - CATCH_RADIUS,
                pos.f_82479_ + CATCH_RADIUS, pos.f_82480_ + 2.5, pos.f_82481_ + CATCH_RADIUS);
        for (Entity e : level.m_6249_(player, catchBox, FaradayService::isInterceptable)) {
            if (e.m_20238_(pos) <= catchSq) catchEntity(level, e);
        }
        AABB repelBox = new AABB(pos.f_82479_ - r, pos.f_82480_ - 1.5, pos.f_82481_ - r, pos.f_82479_ + r, pos.f_82480_ + 2.5, pos.f_82481_ + r);
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, repelBox, e -> e.m_6084_() && e != player);
        for (LivingEntity living : nearby) {
            double dx = living.m_20185_() - pos.f_82479_;
            double dz = living.m_20189_() - pos.f_82481_;
            double distSq = dx * dx + dz * dz;
            // Only horizontal distance counts, so the box corners beyond r are skipped.
            if (distSq > r * r) continue;
            // Distance is floored at 0.01 so the division cannot be by zero. An entity exactly at
            // the centre is pushed along +x.
            double dist = Math.sqrt(Math.max(distSq, 1.0e-4d));
            double nx = dx / dist;
            double nz = dz / dist;
            if (distSq < 1.0e-4d) { nx = 1.0; nz = 0.0; }
            double hardR = SrConfig.COMMON.faraday.hardRadius.get();
            // Inside the hard radius the entity is held just outside it. With hardR 2, the wall is
            // at 2.05: an entity at distance 1.0 is moved there, one at 2.0 (0.05 off) is not.
            if (dist <= hardR) {
                double wall = hardR + 0.05;
                if (Math.abs(dist - wall) > HARD_WALL_EPS) {
                    living.m_6034_(pos.f_82479_ + nx * wall, living.m_20186_(), pos.f_82481_ + nz * wall);
                }
                Vec3 motion = living.m_20184_();
                // Horizontal velocity is replaced by an outward HARD_PUSH and vertical velocity is
                // kept.
                Vec3 push = new Vec3(nx * HARD_PUSH, motion.f_82480_, nz * HARD_PUSH);
                if (motion.m_82557_(push) > HARD_PUSH_EPS_SQ) {
                    living.m_20256_(push);
                    living.f_19864_ = true;
                }
                if (showVfx) level.m_8767_(ParticleTypes.f_175830_,
                        living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_(),
                        5, 0.15, 0.2, 0.15, 0.03);
            } else if (dist <= SrConfig.COMMON.faraday.midRadius.get()) {
                refreshRepelSlow(living, 2);
                Vec3 motion = living.m_20184_();
                living.m_20334_(motion.f_82479_ + nx * MID_PUSH, motion.f_82480_, motion.f_82481_ + nz * MID_PUSH);
                living.f_19864_ = true;
                if (showVfx) level.m_8767_(ParticleTypes.f_175830_,
                        living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_(),
                        2, 0.10, 0.15, 0.10, 0.01);
            } else {
                // In the outer ring entities only get slowness at amplifier 0.
                refreshRepelSlow(living, 0);
                if (showVfx) level.m_8767_(ParticleTypes.f_175830_,
                        living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_(),
                        2, 0.10, 0.15, 0.10, 0.01);
            }
        }
    }

    /**
     * Reapplies slowness unless the current one is at least as strong and has at least
     * REPEL_SLOW_REFRESH ticks left. For example, amplifier 0 with 45 ticks left is replaced when
     * the mid ring asks for 2. The effect is ambient, without particles, with an icon.
     */
    private static void refreshRepelSlow(LivingEntity living, int amplifier) {
        MobEffectInstance existing = living.m_21124_(MobEffects.f_19597_);
        if (existing != null && existing.m_19564_() >= amplifier
                && existing.m_19557_() >= REPEL_SLOW_REFRESH) return;
        living.m_7292_(new MobEffectInstance(MobEffects.f_19597_,
                REPEL_SLOW_TICKS, amplifier, true, false, true));
    }

    // ════════════════════════════════════════════════════════════════════════
    //  Helpers
    // ════════════════════════════════════════════════════════════════════════

    private static void runFunction(ServerPlayer player, String command) {
        // Runs the command as the player, with the source raised to permission level 2 so function
        // commands work whatever the player's own level.
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        server.m_129892_().m_230957_(
                player.m_20203_().m_81324_().m_81325_(2), command);
    }

    /**
     * HARD_PUSH replaces horizontal velocity in the hard ring. MID_PUSH is added on each aura tick
     * in the mid ring.
     */
    public static final double HARD_PUSH = 0.45;
    public static final double MID_PUSH = 0.12;
    /**
     * Used both for catching in the aura and for the blocking check in nearestCage.
     */
    public static final double CATCH_RADIUS = 4.8;
    public static final double HOLD_RADIUS = 10.0;
    private static final int REPEL_VFX_INTERVAL = 5;
    private static final int HUD_INTERVAL = 10;
    /**
     * Resource used as a flag: nonzero means emergency activation is on.
     */
    public static final ResourceLocation EMERGENCY_POWER =
            new ResourceLocation("static_resonance", "systems/faraday_emergency");

    static void ensureObjectives(Player player) {
        SrScoreboards.ensureAll(player.m_36329_());
    }

    /**
     * Absolute game times at which a cage or cooldown ends, keyed by player UUID and mirrored in
     * the scoreboard objectives.
     */
    private static final Map<UUID, Long> CAGE_EXPIRE_AT = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> CD_EXPIRE_AT = new ConcurrentHashMap<>();

    /**
     * Cooldowns of players whose cage is active are not cleared until the cage ends. Expired cages
     * go through tryDeactivate, which also starts their cooldown.
     */
    private static void tickCageExpiry(MinecraftServer server, long now) {
        if (!COOLDOWNS.isEmpty()) {
            for (UUID id : COOLDOWNS) {
                ServerPlayer p = server.m_6846_().m_11259_(id);
                if (p == null) { COOLDOWNS.remove(id); CD_EXPIRE_AT.remove(id); continue; }
                if (isCageActive(p)) continue;
                int left = remainingTicks(CD_EXPIRE_AT, id, p, OBJ_FARADAY_CD, now);
                if (left <= 0) {
                    setScore(p, OBJ_FARADAY_CD, 0);
                    CD_EXPIRE_AT.remove(id);
                    COOLDOWNS.remove(id);
                } else if (now % HUD_INTERVAL == 0L) {
                    setScore(p, OBJ_FARADAY_CD, left);
                }
            }
        }
        if (ACTIVE_CAGES.isEmpty()) return;
        for (UUID id : ACTIVE_CAGES) {
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p == null) { ACTIVE_CAGES.remove(id); CAGE_EXPIRE_AT.remove(id); continue; }
            int left = remainingTicks(CAGE_EXPIRE_AT, id, p, OBJ_FARADAY, now);
            if (left <= 0) { tryDeactivate(p); continue; }
            if (now % HUD_INTERVAL == 0L) setScore(p, OBJ_FARADAY, left);
        }
    }

    /**
     * With no expiry entry, the timer is seeded from the scoreboard: a score of 60 at tick 1000
     * gives expiry 1060 and returns 60. A score of zero or less returns 0 and seeds nothing.
     */
    private static int remainingTicks(Map<UUID, Long> expires, UUID id, ServerPlayer p,
                                      String objective, long now) {
        Long at = expires.get(id);
        if (at == null) {
            int seeded = getScore(p.m_36329_(), p, objective);
            if (seeded <= 0) return 0;
            expires.put(id, now + seeded);
            return seeded;
        }
        return ExpireClock.remaining(at, now);
    }
    /**
     * Returns 0 when the objective is missing or the player has no score on it.
     */
    private static int getScore(Scoreboard board, Player player, String objective) {
        Objective obj = board.m_83477_(objective);
        if (obj == null) return 0;
        String holder = player.m_6302_();
        if (!board.m_83461_(holder, obj)) return 0;
        return board.m_83471_(holder, obj).m_83400_();
    }

    /**
     * Runs every CLOCK_INTERVAL ticks. Offline players are skipped here, and the other loops
     * remove them.
     */
    private static void tickCageFx(MinecraftServer server) {
        if (ACTIVE_CAGES.isEmpty()) return;
        for (UUID id : ACTIVE_CAGES) {
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p == null) continue;
            refreshCageEffects(p);
            spawnCageSilhouette(p);
        }
    }

    /**
     * Called every 5 ticks, it renews resistance when it is missing, weaker, or under 40 ticks
     * (120/3), and fire resistance when it is under 40 ticks. Both can remain for up to 120 ticks
     * after the cage ends.
     */
    private static void refreshCageEffects(ServerPlayer player) {
        MobEffectInstance resist = player.m_21124_(MobEffects.f_19606_);
        if (resist == null || resist.m_19564_() < CAGE_RESIST_AMP
                || resist.m_19557_() < CAGE_RESIST_TICKS / 3) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, CAGE_RESIST_TICKS,
                    CAGE_RESIST_AMP, true, false, true));
        }
        MobEffectInstance fire = player.m_21124_(MobEffects.f_19607_);
        if (fire == null || fire.m_19557_() < CAGE_RESIST_TICKS / 3) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, CAGE_RESIST_TICKS, 0, true, false, true));
        }
    }

    /**
     * Draws three particle layers, at the feet, mid-body and just above the head.
     */
    private static void spawnCageSilhouette(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();

        level.m_8767_(ParticleTypes.f_123810_, x, y + 0.08, z,
                3, 0.7, 0.02, 0.7, 0.0);
        level.m_8767_(ParticleTypes.f_175830_, x, y + 1.20, z,
                6, 0.70, 0.60, 0.70, 0.02);
        level.m_8767_(ParticleTypes.f_175827_, x, y + 2.05, z,
                2, 0.25, 0.08, 0.25, 0.0);
    }
    private static float emergencyMinHealth() {
        return SrConfig.COMMON.faraday.emergencyMinHealth.get().floatValue();
    }

    /**
     * Does nothing when the objective is missing, which is why callers run ensureObjectives first.
     */
    private static void setScore(ServerPlayer player, String objective, int value) {
        Scoreboard board = player.m_36329_();
        Objective obj = board.m_83477_(objective);
        if (obj == null) return;
        board.m_83471_(player.m_6302_(), obj).m_83402_(value);
    }
}
