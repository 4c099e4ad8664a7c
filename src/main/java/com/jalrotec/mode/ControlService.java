/*
 * Runs two crowd-control abilities for players in CONTROL mode: a single-target lock on the entity
 * the player looks at, and a field that grows around a fixed anchor and locks every eligible
 * living entity inside it. A lock is a set of three effects, one of them at amplifier 255, which
 * isUnderLock reads as the lock status. Locked server players also get their selected slot and
 * main-hand stack captured in HANDS, and event guards put them back until the lock lapses. Field
 * sessions live in SESSIONS and are advanced once per server tick by onServerTick, and the
 * field_active value mirrors whether a session exists.
 */
package com.jalrotec.mode;

import com.jalrotec.config.SrConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ItemStackedOnOtherEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingSwapItemsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 控制系统服务：单体锁定 + 磁场（以玩家为锚点、逐步扩大的范围锁定）。
 *
 * 绑定：
 *  - systems/control_style —— 子态（0=单体锁定, 1=磁场）
 *  - systems/field_active —— 磁场会话状态镜像
 */
@Mod.EventBusSubscriber(modid = "static_resonance")
public final class ControlService {

    /* ------------------------------------------------------------------ */
    /* Resource bindings                                                   */
    /* ------------------------------------------------------------------ */
    public static final ResourceLocation STYLE_POWER =
            new ResourceLocation("static_resonance", "systems/control_style");
    /**
     * Set to 1 when a session starts and to 0 when it stops, on logout when a session existed, and
     * on login when no session exists, so clients can read the field state from it.
     */
    public static final ResourceLocation FIELD_ACTIVE_POWER =
            new ResourceLocation("static_resonance", "systems/field_active");

    /**
     * setStyle stores STYLE_FIELD only for exactly 1; any other requested value becomes
     * STYLE_TARGET.
     */
    public static final int STYLE_TARGET = 0;   // 单体锁定
    public static final int STYLE_FIELD  = 1;   // 磁场

    /** 磁场每 N tick 半径 +1，直到 maxRadius。 */
    public static final int FIELD_EXPAND_INTERVAL = 5;

    /** Look cone angle (degrees) passed to the look-target search. */
    private static final double LOOK_CONE_DEG = 40.0;

    /** Ticks between field status action-bar pushes. */
    private static final int STATUS_INTERVAL = 20;

    /** 每 N tick 扫描一次磁场范围并施加锁定。 */
    private static final int SWEEP_INTERVAL = 4;

    /** 锁定效果剩余 tick 低于此值时续上。 */
    private static final int REFRESH_WHEN_REMAINING = 20;

    /**
     * Keyed by player UUID, and presence alone means the field is active. onServerTick walks the
     * key set while tickField and stopField remove entries, which the concurrent map allows during
     * iteration.
     */
    private static final Map<UUID, FieldSession> SESSIONS = new ConcurrentHashMap<>();
    /** Held-item lock: selected slot and main-hand stack captured when a player is first locked. */
    private static final Map<UUID, HandLock> HANDS = new ConcurrentHashMap<>();

    /** Re-entrancy guard for restoreHands (so our restore doesn't loop the equipment event). */
    private static final ThreadLocal<Boolean> RESTORING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    /**
     * All state is held in static maps, so the class is never instantiated.
     */
    private ControlService() {}

    /* ================================================================== */
    /* Equipment-lock helpers                                              */
    /* ================================================================== */

    private record HandLock(int slot, ItemStack stack) {}

    /**
     * Applies the lock with the configured lock effect duration.
     */
    public static void applyLock(ServerPlayer viewer, LivingEntity target, ServerLevel level, boolean pullDown, boolean withVfx) {
        // The duration is read from config on every call, so a config change applies to the next
        // lock.
        applyLock(viewer, target, level, pullDown, withVfx,
                SrConfig.COMMON.control.lockEffectTicks.get());
    }

    /**
     * Applies the lock effects for {@code lockTicks}. On first application the held item is
     * captured and, with {@code withVfx}, the head ring is spawned; {@code pullDown} stops
     * horizontal motion and forces a downward velocity.
     */
    public static void applyLock(ServerPlayer viewer, LivingEntity target, ServerLevel level,
                                 boolean pullDown, boolean withVfx, int lockTicks) {
        // Must be read before refreshLockEffects, because after the refresh isUnderLock is always
        // true and every call would look like a repeat.
        boolean first = !isUnderLock(target);
        // Only the first application captures, so the capture records what the player held before
        // being locked.
        if (first) captureHands(target);
        refreshLockEffects(target, lockTicks);
        if (pullDown) {
            var v = target.m_20184_();
            // Horizontal motion is zeroed and the vertical part becomes the lower of the current
            // value and -0.15: a value of 0.3 becomes -0.15, while -0.5 stays -0.5.
            target.m_20334_(0.0, Math.min(v.f_82480_, -0.15), 0.0);
            target.f_19864_ = true;
        }
        // The ring marks only the start of a lock, so the field's repeated sweeps over an already
        // locked entity don't spawn it again.
        if (withVfx && first) {
            spawnHeadRing(level, target);
        }
    }

    /**
     * A target counts as locked while it carries the amplifier-255 effect applied by
     * {@link #refreshLockEffects(LivingEntity, int)}.
     */
    public static boolean isUnderLock(LivingEntity target) {
        // A weaker instance of the same effect does not count as a lock, so only
        // refreshLockEffects' amplifier-255 effect marks a target.
        MobEffectInstance e = target.m_21124_(MobEffects.f_19597_);
        return e != null && e.m_19564_() >= 255;
    }

    /**
     * Only server players have a held-item capture; other living entities get the effects alone.
     */
    private static void captureHands(LivingEntity target) {
        if (!(target instanceof ServerPlayer sp)) return;
        // putIfAbsent keeps an existing capture, so a re-capture on login or dimension change
        // can't replace one still in force.
        HANDS.putIfAbsent(sp.m_20148_(), new HandLock(
                sp.m_150109_().f_35977_,
                sp.m_21205_().m_41777_()));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase is handled, and levels flagged by m_5776_ are skipped.
        if (e.phase != TickEvent.Phase.END || e.player.m_9236_().m_5776_()) return;
        // The empty-map check comes first so the common case costs nothing per player tick.
        if (HANDS.isEmpty() || !(e.player instanceof ServerPlayer sp)) return;
        UUID id = sp.m_20148_();
        // The capture is dropped once the lock effect has lapsed, which disarms the toss, stack
        // and main-hand guards for this player.
        if (!HANDS.containsKey(id) || isUnderLock(sp)) return;
        HANDS.remove(id);
    }

    /**
     * Re-applies the lock effects with the configured lock effect duration.
     */
    public static void refreshLockEffects(ServerPlayer viewer, LivingEntity target) {
        refreshLockEffects(target, SrConfig.COMMON.control.lockEffectTicks.get());
    }

    /**
     * All three effects share one duration, but only the first is read by isUnderLock and
     * needsLockRefresh, so it alone decides whether the target counts as locked.
     */
    private static void refreshLockEffects(LivingEntity target, int ticks) {
        target.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_, ticks, 255, false, true, true));
        target.m_7292_(new MobEffectInstance(
                MobEffects.f_19599_, ticks, 1, false, true, true));
        target.m_7292_(new MobEffectInstance(
                MobEffects.f_19619_, ticks, 0, false, true, true));
    }

    /**
     * Re-apply only when the lock effect is missing, weaker, or about to run out.
     */
    private static boolean needsLockRefresh(LivingEntity target) {
        MobEffectInstance e = target.m_21124_(MobEffects.f_19597_);
        // With REFRESH_WHEN_REMAINING at 20, an effect with 15 ticks left is renewed and one with
        // 60 left is not.
        return e == null || e.m_19564_() < 255 || e.m_19557_() < REFRESH_WHEN_REMAINING;
    }

    /**
     * Particle ring above the target's head plus a burst around its body.
     */
    public static void spawnHeadRing(ServerLevel level, Entity target) {
        double cx = target.m_20185_();
        double headY = target.m_20186_() + target.m_20206_() + 0.35;
        double cz = target.m_20189_();
        // The spread is the m_20205_ value scaled by 0.55 with a floor of 0.45: 0.6 gives 0.45,
        // while 2.0 gives 1.1.
        double r = Math.max(0.45, target.m_20205_() * 0.55);
        level.m_8767_(SrFx.CHARGE_DUST_LARGE,
                cx, headY, cz,
                16, r, 0.04, r, 0.0);
        level.m_8767_(ParticleTypes.f_123810_,
                cx, headY, cz,
                8, r * 0.6, 0.05, r * 0.6, 0.0);
        level.m_8767_(ParticleTypes.f_175830_,
                cx, target.m_20186_() + target.m_20206_() * 0.5, cz,
                16, 0.3, target.m_20206_() * 0.25, 0.3, 0.05);
        level.m_8767_(ParticleTypes.f_123747_,
                cx, target.m_20186_() + target.m_20206_() * 0.6, cz,
                1, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Guards that keep a locked player's main hand fixed: hand swap, toss, stacking onto the
     * locked slot and main-hand changes.
     */
    @SubscribeEvent
    public static void onSwapHands(LivingSwapItemsEvent.Hands e) {
        // Cancels any hand swap while the lock effect is present, even when no capture exists.
        if (isUnderLock(e.getEntity())) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onToss(ItemTossEvent e) {
        // Tosses from players who are not locked or have no capture pass through untouched.
        if (!(e.getPlayer() instanceof ServerPlayer sp) || !isUnderLock(sp)) return;
        HandLock lock = HANDS.get(sp.m_20148_());
        if (lock == null) return;
        ItemStack inSlot = sp.m_150109_().m_8020_(lock.slot);
        // If the locked slot still matches the capture under ItemStack.m_41728_, the toss came
        // from another slot and is allowed.
        if (ItemStack.m_41728_(inSlot, lock.stack)) return;
        e.setCanceled(true);
        // A cancelled toss spawns nothing, so the tossed stack goes back to the inventory first.
        sp.m_150109_().m_150079_(e.getEntity().m_32055_());
        // The selected slot and the locked stack are then put back.
        restoreHands(sp, lock);
    }

    @SubscribeEvent
    public static void onStackOnOther(ItemStackedOnOtherEvent e) {
        // Only the locked slot is protected; stacking onto other slots, or onto other containers,
        // is allowed.
        if (!(e.getPlayer() instanceof ServerPlayer sp) || !isUnderLock(sp)) return;
        HandLock lock = HANDS.get(sp.m_20148_());
        if (lock == null) return;
        // Block stacking onto the locked slot of the player's own inventory.
        if (e.getSlot().f_40218_ == sp.m_150109_()
                && e.getSlot().m_150661_() == lock.slot) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMainHandChange(LivingEquipmentChangeEvent e) {
        // restoreHands' own slot writes raise this same event, so the guard stops the restore from
        // calling itself again.
        if (RESTORING.get()) return;
        if (e.getSlot() != EquipmentSlot.MAINHAND) return;
        if (!(e.getEntity() instanceof ServerPlayer sp) || sp.m_9236_().m_5776_()) return;
        // A main-hand change after the lock has ended clears the capture instead of restoring it.
        if (!isUnderLock(sp)) {
            HANDS.remove(sp.m_20148_());
            return;
        }
        HandLock lock = HANDS.get(sp.m_20148_());
        if (lock == null) return;
        restoreHands(sp, lock);
    }

    /**
     * Restores in two steps: first the selected slot index, then the stack in that slot, swapped
     * back from elsewhere in the inventory or, if not found, taken as the new capture.
     */
    private static void restoreHands(ServerPlayer sp, HandLock lock) {
        RESTORING.set(Boolean.TRUE);
        try {
            // Snap inventory selection back and tell the client.
            if (sp.m_150109_().f_35977_ != lock.slot) {
                sp.m_150109_().f_35977_ = lock.slot;
                sp.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(lock.slot));
            }
            ItemStack current = sp.m_150109_().m_8020_(lock.slot);
            // When the slot already holds the captured stack, only the selection needed fixing.
            if (ItemStack.m_41728_(current, lock.stack)) return;
            // The locked slot itself is skipped, because it already failed the match above.
            int found = findMatchingSlot(sp, lock.stack, lock.slot);
            if (found >= 0) {
                ItemStack there = sp.m_150109_().m_8020_(found);
                // Swapping keeps both stacks: if the locked slot 0 holds dirt and the captured
                // sword sits in slot 5, slot 5 gets the dirt and slot 0 the sword.
                sp.m_150109_().m_6836_(found, current);
                sp.m_150109_().m_6836_(lock.slot, there);
            } else {
                // Nothing matches, so the held stack itself was used up, placed or turned into
                // another item: it stays, and the capture follows it.
                HANDS.put(sp.m_20148_(), new HandLock(lock.slot, current.m_41777_()));
            }
            sp.f_36095_.m_38946_();
        } finally {
            // Cleared in finally so an exception during the restore can't leave the guard set and
            // disable onMainHandChange on this thread.
            RESTORING.set(Boolean.FALSE);
        }
    }

    private static int findMatchingSlot(ServerPlayer sp, ItemStack want, int skip) {
        // Scans every slot of the inventory container and returns the first match, or -1 when no
        // other slot matches.
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            if (i == skip) continue;
            if (ItemStack.m_41728_(sp.m_150109_().m_8020_(i), want)) return i;
        }
        return -1;
    }

    /* ================================================================== */
    /* Session cleanup                                                     */
    /* ================================================================== */

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        // Both maps are cleared on logout; the mirror is reset only when a session actually ended,
        // and no sync is sent here.
        HANDS.remove(sp.m_20148_());
        if (SESSIONS.remove(sp.m_20148_()) != null) setFieldActiveMirror(sp, false);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        // SESSIONS exists only in memory, so a mirror still at nonzero with no session is reset
        // and synced to bring the client back in line.
        if (!SESSIONS.containsKey(sp.m_20148_())
                && ApoliResources.getValue(sp, FIELD_ACTIVE_POWER).orElse(0) != 0) {
            setFieldActiveMirror(sp, false);
            ApoliResources.sync(sp);
        }
        // A player who logs in still carrying the lock effect is captured again, since logout
        // removed the capture.
        if (isUnderLock(sp)) captureHands(sp);
    }

    @SubscribeEvent
    public static void onChangeDim(PlayerEvent.PlayerChangedDimensionEvent e) {
        // Re-captures after a dimension change; putIfAbsent leaves an existing capture in place.
        if (!(e.getEntity() instanceof ServerPlayer sp) || !isUnderLock(sp)) return;
        captureHands(sp);
    }

    /* ================================================================== */
    /* Public query API                                                    */
    /* ================================================================== */

    public static int getStyle(Player player) {
        // Players with no stored value count as single-target style.
        return ApoliResources.getValue(player, STYLE_POWER).orElse(STYLE_TARGET);
    }

    public static boolean setStyle(ServerPlayer player, int style) {
        // Fails without the style power or when the write fails; the sync is sent only after a
        // successful write.
        if (!ApoliResources.hasPower(player, STYLE_POWER)) return false;
        // Examples: 1 stays 1, while 2 or -1 become 0.
        int clamped = style == STYLE_FIELD ? STYLE_FIELD : STYLE_TARGET;
        if (!ApoliResources.setValue(player, STYLE_POWER, clamped)) return false;
        ApoliResources.sync(player);
        return true;
    }

    public static boolean isFieldActive(Player player) {
        // Reads the session map, not the mirror, so it is true only while the server ticks a
        // session.
        return SESSIONS.containsKey(player.m_20148_());
    }

    /* ================================================================== */
    /* Style B: 磁场 (start / stop / field tick)                           */
    /* ================================================================== */

    public static boolean tryStartField(ServerPlayer player) {
        // Fails silently, with no action-bar text, on missing power, wrong mode, a running session
        // or too little charge.
        if (!ModeService.hasModePower(player)) return false;
        if (ModeService.getMode(player) != ResonanceMode.CONTROL) return false;
        if (SESSIONS.containsKey(player.m_20148_())) return false;

        int cost = SrConfig.COMMON.control.fieldCost.get();
        int charge = ModeService.getResourceValue(player, ModeService.CHARGE_POWER).orElse(0);
        if (charge < cost) return false;
        // Charge is spent before the session exists. If the write fails, no session is created.
        // The sync below sends the new charge and the mirror together.
        if (!ApoliResources.setValue(player, ModeService.CHARGE_POWER, charge - cost)) return false;

        Vec3 p = player.m_20182_();
        // Anchor, start time and config values are taken now, so config changes during a session
        // affect only later sessions; the radius starts at 0.
        SESSIONS.put(player.m_20148_(), new FieldSession(
                p.f_82479_, p.f_82480_, p.f_82481_,
                player.m_9236_().m_46467_(),
                0,
                SrConfig.COMMON.control.fieldDurationTicks.get(),
                SrConfig.COMMON.control.fieldMaxRadius.get(),
                SrConfig.COMMON.control.moveAbortThreshold.get(),
                SrConfig.COMMON.control.lockEffectTicks.get()));

        setFieldActiveMirror(player, true);
        ApoliResources.sync(player);

        ServerLevel level = player.m_284548_();
        level.m_8767_(ParticleTypes.f_235902_, p.f_82479_, p.f_82480_ + 1.0, p.f_82481_, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_ + 1.0, p.f_82481_, 24, 0.6, 0.4, 0.6, 0.12);
        level.m_8767_(ParticleTypes.f_123810_, p.f_82479_, p.f_82480_ + 1.0, p.f_82481_, 12, 0.45, 0.35, 0.45, 0.02);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_,
                SoundSource.PLAYERS, 0.7F, 0.75F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12376_,
                SoundSource.PLAYERS, 0.55F, 0.9F);

        ActionBars.show(player, Component.m_237115_("ui.static_resonance.field_start"));
        return true;
    }

    public static void stopField(ServerPlayer player, StopReason reason) {
        // Session removal, mirror reset and sync happen for every reason; SILENT only skips the
        // particles, sounds and text below.
        SESSIONS.remove(player.m_20148_());
        setFieldActiveMirror(player, false);
        ApoliResources.sync(player);
        if (reason == StopReason.SILENT) return;

        ServerLevel level = player.m_284548_();
        Vec3 p = player.m_20182_();
        level.m_8767_(ParticleTypes.f_123790_, p.f_82479_, p.f_82480_ + 1.0, p.f_82481_, 16, 0.5, 0.4, 0.5, 0.02);
        level.m_8767_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_ + 1.0, p.f_82481_, 8, 0.4, 0.3, 0.4, 0.06);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11738_,
                SoundSource.PLAYERS, 0.5F, 1.2F);

        // Only MOVED has its own message; every other reason shows the generic end text.
        String key = switch (reason) {
            case MOVED -> "ui.static_resonance.field_abort_moved";
            default    -> "ui.static_resonance.field_end";
        };
        ActionBars.show(player, Component.m_237115_(key));
    }

    /** Session termination cause（决定送 actionbar 文案）。 */
    public enum StopReason { MANUAL, MOVED, TIMEOUT, MODE_CHANGE, LOGOUT, SILENT }

    /**
     * Locks the living entity the player is looking at. Order: mode guard -> look-target
     * search -> charge cost deduction -> lock and effects.
     */
    public static boolean lockLookTarget(ServerPlayer player) {
        // The target search comes before the charge check, so a miss costs no charge and gives its
        // own sound and message.
        if (!ModeService.hasModePower(player)) return false;
        if (ModeService.getMode(player) != ResonanceMode.CONTROL) return false;
        ServerLevel level = player.m_284548_();
        LivingEntity target = LookTargets.findLookLiving(player,
                SrConfig.COMMON.control.targetRange.get(),
                LOOK_CONE_DEG,
                e -> isLockable(player, e));
        if (target == null) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12209_.m_203334_(),
                    SoundSource.PLAYERS, 0.5F, 0.6F);
            ActionBars.show(player, Component.m_237115_("ui.static_resonance.magnetic_lock_miss"));
            return false;
        }
        int cost = SrConfig.COMMON.control.targetCost.get();
        int charge = ModeService.getResourceValue(player, ModeService.CHARGE_POWER).orElse(0);
        if (charge < cost) {
            ActionBars.show(player, Component.m_237115_("ui.static_resonance.charge_too_low"));
            return false;
        }
        // A failed write ends the attempt with no message and no lock.
        if (!ApoliResources.setValue(player, ModeService.CHARGE_POWER, charge - cost)) return false;
        ApoliResources.sync(player);

        Vec3 tp = player.m_20182_();
        // Called with pull-down and without the built-in ring, because the ring is spawned just
        // below on every hit, including targets that were already locked.
        applyLock(player, target, level, true, false,
                SrConfig.COMMON.control.lockEffectTicks.get());
        spawnHeadRing(level, target);
        // Also spawn at player.
        level.m_8767_(ParticleTypes.f_175830_,
                tp.f_82479_, tp.f_82480_ + 1.0, tp.f_82481_,
                24, 0.55, 0.55, 0.55, 0.12);
        level.m_8767_(ParticleTypes.f_123810_,
                tp.f_82479_, tp.f_82480_ + 1.0, tp.f_82481_,
                8, 0.35, 0.35, 0.35, 0.02);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12376_,
                SoundSource.PLAYERS, 0.7F, 1.4F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11880_,
                SoundSource.PLAYERS, 0.25F, 1.8F);
        ActionBars.show(player, Component.m_237115_("ui.static_resonance.magnetic_lock_hit")
                .m_130938_(s -> s.m_178520_(SrFx.TEXT_WHITE)));
        return true;
    }

    private static boolean isLockable(ServerPlayer player, Entity e) {
        if (!(e instanceof LivingEntity le)) return false;
        // Accepts living entities that pass m_6084_ and not m_5833_, are not the caster, and are
        // not protected by AllyService for this player.
        return le.m_6084_() && le != player && !le.m_5833_()
               && !AllyService.isProtected(player, le);
    }

    /* ================================================================== */
    /* Ranged AoE 磁场 ticker                                             */
    /* ================================================================== */

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // Work is done once per tick at END and skipped entirely while no session exists.
        if (e.phase != TickEvent.Phase.END || SESSIONS.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (UUID id : SESSIONS.keySet()) {
            FieldSession s = SESSIONS.get(id);
            if (s == null) continue;
            ServerPlayer player = server.m_6846_().m_11259_(id);
            // A session whose player is no longer on the player list is dropped without effects,
            // text or a mirror write.
            if (player == null) { SESSIONS.remove(id); continue; }
            tickField(player, s);
        }
    }

    /**
     * Checks run in order: timeout, moving off the anchor, leaving CONTROL mode; the first that
     * applies stops the session and the rest of the tick is skipped.
     */
    private static void tickField(ServerPlayer player, FieldSession s) {
        long now = player.m_9236_().m_46467_();
        long elapsed = now - s.startGameTime;

        // With a 200-tick duration, the session ends on the tick where elapsed reaches 200.
        if (elapsed >= s.durationTicks) { stopField(player, StopReason.TIMEOUT); return; }

        Vec3 p = player.m_20182_();
        double dx = p.f_82479_ - s.anchorX;
        double dy = p.f_82480_ - s.anchorY;
        double dz = p.f_82481_ - s.anchorZ;
        double thr = s.moveAbortThreshold;
        // Squared distances avoid a square root: with a threshold of 2, a shift of (1, 0, 1.5)
        // gives 3.25, which is under 4, so the session continues.
        if (dx * dx + dy * dy + dz * dz > thr * thr) { stopField(player, StopReason.MOVED); return; }

        if (ModeService.getMode(player) != ResonanceMode.CONTROL) {
            stopField(player, StopReason.MODE_CHANGE);
            return;
        }

        // Linear expand: elapsed / FIELD_EXPAND_INTERVAL → 半径。
        int targetR = (int) Math.min(s.maxRadius, elapsed / FIELD_EXPAND_INTERVAL);
        // With elapsed 23 the radius is 23/5 = 4; with elapsed 60 and maxRadius 8 it is capped at
        // 8. The radius never shrinks.
        if (targetR > s.radius) s.radius = targetR;

        ServerLevel level = player.m_284548_();

        // 每 SWEEP_INTERVAL tick 扫一次周围实体 + 绑定 lock 效果。
        if (now % SWEEP_INTERVAL == 0L) {
            // No edge ring is drawn while the radius is still 0.
            if (s.radius > 0) spawnFieldEdge(level, p, s.radius, now);
            // A floor of 0.5 lets a radius-0 field still catch entities right at the player.
            double r = Math.max(0.5, s.radius);
            // The box spans 2 below to 3 above the player's position and ±r across; the filter
            // then keeps only entities whose m_20238_ value is within rSq, so corners of the box
            // are excluded.
            AABB box = new AABB(p.f_82479_ - r, p.f_82480_ - 2.0, p.f_82481_ - r,
                    p.f_82479_ + r, p.f_82480_ + 3.0, p.f_82481_ + r);
            double rSq = r * r;
            for (LivingEntity e : level.m_6443_(LivingEntity.class, box,
                    ent -> ent.m_6084_() && ent != player
                           && !AllyService.isProtected(player, ent)
                           && ent.m_20238_(p) <= rSq)) {
                // New entities get the full lock with pull-down and ring; already locked ones are
                // renewed only when needsLockRefresh says so, instead of on every sweep.
                if (!isUnderLock(e)) {
                    applyLock(player, e, level, true, true, s.lockEffectTicks);
                } else if (needsLockRefresh(e)) {
                    refreshLockEffects(e, s.lockEffectTicks);
                }
            }
        }

        if (now % STATUS_INTERVAL == 0L) {
            // Integer division floors: duration 200 with elapsed 60 gives 140 / 20 = 7 seconds.
            int secLeft = (int) ((s.durationTicks - elapsed) / STATUS_INTERVAL);
            ActionBars.show(player, Component.m_237110_(
                    "ui.static_resonance.field_status", s.radius, secLeft));
        }
    }

    private static void spawnFieldEdge(ServerLevel level, Vec3 c, int r, long now) {
        // Point count grows with the radius: r=1 gives 6, r=3 gives 7, and from r=18 on it stays
        // at 12.
        int pts = Math.min(12, 6 + r / 3);
        // The phase repeats every 40 ticks, turning the ring by up to 1.95 radians before it
        // resets.
        double phase = (now % 40L) * 0.05;
        for (int i = 0; i < pts; i++) {
            double a = phase + (Math.PI * 2.0) * i / pts;
            double x = c.f_82479_ + Math.cos(a) * r;
            double z = c.f_82481_ + Math.sin(a) * r;
            level.m_8767_(SrFx.CHARGE_DUST, x, c.f_82480_ + 0.2, z, 1, 0, 0, 0, 0);
            // Every third point adds a second particle: with 7 points, indices 0, 3 and 6 get one.
            if (i % 3 == 0) {
                level.m_8767_(ParticleTypes.f_175830_, x, c.f_82480_ + 0.25, z, 1, 0, 0, 0, 0);
            }
        }
    }

    /* ================================================================== */
    /* internals                                                           */
    /* ================================================================== */

    private static void setFieldActiveMirror(ServerPlayer player, boolean active) {
        // The result of the write is ignored, and callers send the sync themselves.
        ApoliResources.setValue(player, FIELD_ACTIVE_POWER, active ? 1 : 0);
    }

    /**
     * Per-player field state; everything is final except radius, which tickField only raises.
     */
    private static final class FieldSession {
        final double anchorX, anchorY, anchorZ;
        final long   startGameTime;
        int          radius;
        final int    durationTicks;
        final int    maxRadius;
        final double moveAbortThreshold;
        final int    lockEffectTicks;

        FieldSession(double x, double y, double z,
                     long startGameTime, int radius, int durationTicks,
                     int maxRadius, double moveAbortThreshold,
                     int lockEffectTicks) {
            this.anchorX = x; this.anchorY = y; this.anchorZ = z;
            this.startGameTime = startGameTime; this.radius = radius;
            this.durationTicks = durationTicks; this.maxRadius = maxRadius;
            this.moveAbortThreshold = moveAbortThreshold;
            this.lockEffectTicks = lockEffectTicks;
        }
    }
}
