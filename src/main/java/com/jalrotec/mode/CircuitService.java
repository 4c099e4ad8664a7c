/*
 * Lets a player in circuit mode spend charge to flip a tagged block between forced-working and
 * forced-idle for a configured number of ticks, then puts it back. cast checks the mode and the
 * aim. toggleLooked takes the cost, works out whether the block is working now, writes the
 * opposite state through applyForce, and records an Interference keyed by dimension and packed
 * position. The event handlers share those records: the server tick restores expired ones,
 * neighbour and note events at held positions are cancelled, and a mode change or logout restores
 * every record that player owns. Restoring writes back the state saved when the block was first
 * taken over.
 */
package com.jalrotec.mode;

import com.jalrotec.config.SrConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.ObserverBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.NoteBlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 电路干扰：消耗充能临时翻转带电路标签方块的工作状态。
 *
 * <p>干扰到期、施法者切换模式或下线时，方块恢复为施放时记录的原状态。</p>
 */
@Mod.EventBusSubscriber(modid = "static_resonance")
public final class CircuitService {
    /** 可被电路干扰接管的方块标签。 */
    public static final TagKey<Block> CIRCUIT_TAG = TagKey.m_203882_(
            Registries.f_256747_,
            new ResourceLocation("static_resonance", "circuit"));
    /**
     * Maps each dimension to a map from packed block position to its active interference, so a
     * position holds at most one record. Empty inner maps are removed, which lets the event
     * handlers return early on isEmpty.
     */
    private static final Map<ResourceKey<Level>, ConcurrentHashMap<Long, Interference>> INTERFERENCES = new ConcurrentHashMap<>();
    /**
     * Held blocks spark only on game times divisible by this value, so with 10 a block sparks once
     * every 10 ticks.
     */
    private static final int IDLE_SPARK_INTERVAL = 10;

    private CircuitService() {
    }

    /**
     * Read from config on every call, so a changed range applies to the next cast.
     */
    private static int lookRange() {
        return SrConfig.COMMON.circuit.lookRange.get();
    }

    /**
     * 只有准心指向 static_resonance:circuit 标签中的方块才会被接管；未命中时只给
     * 提示，不消耗充能。
     */
    public static boolean cast(ServerPlayer player) {
        // The player needs both the mode power and the circuit mode; failing either returns false
        // with no message and no cost.
        if (!ModeService.hasModePower(player) || ModeService.getMode(player) != ResonanceMode.CIRCUIT) {
            return false;
        }
        // Null covers both a non-block hit and a block outside the circuit tag, and both show the
        // same miss hint.
        BlockHitResult look = lookCircuit(player);
        if (look == null) {
            ActionBars.show(player, Component.m_237115_("ui.static_resonance.circuit_miss"));
            return false;
        }
        // toggleLooked checks the tag again on a fresh read before any charge is spent.
        return toggleLooked(player, look);
    }

    /**
     * Switching to any mode other than circuit ends all of this player's interferences in every
     * dimension; switching into circuit leaves them running.
     */
    public static void onModeChanged(ServerPlayer player, ResonanceMode mode) {
        if (mode != ResonanceMode.CIRCUIT) {
            restoreOwned(player.m_20148_());
        }
    }

    /**
     * Example: an unpowered lamp with no record reads as not working, so forceOn is true and it is
     * forced lit. Casting again on the same block reads forceOn from the record, so the block
     * flips to forced off while the record keeps the original saved state.
     */
    private static boolean toggleLooked(ServerPlayer player, BlockHitResult hit) {
        ServerLevel level = player.m_284548_();
        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        // The tag check runs before spend, so a block outside the tag costs nothing; spend shows
        // its own message when charge is short.
        if (!state.m_204336_(CIRCUIT_TAG) || !spend(player, SrConfig.COMMON.circuit.toggleCost.get())) {
            return false;
        }
        ResourceKey<Level> dim = level.m_46472_();
        // The packed long is the key in the per-dimension map.
        long packed = pos.m_121878_();
        Interference existing = getInterference(dim, packed);
        boolean currentlyOn = isWorking(level, pos, state, existing);
        boolean forceOn = !currentlyOn;
        // 已处于干扰中时沿用最初记录的原状态，不把干扰后的状态当作原状态。
        BlockState saved = existing != null ? existing.saved : state;
        BlockPos frozen = pos.m_7949_();
        // The old record is dropped without restoring, so the block is not flashed back to its
        // saved state first. Dropping it before applyForce also means neighbour notifications
        // raised while forcing are not cancelled by onNeighborNotify.
        dropQuiet(dim, packed);
        // Force is applied relative to saved, and applyForce does nothing unless the block at pos
        // is still the saved block type.
        applyForce(level, pos, saved, forceOn);
        // Expiry is the current game time plus toggleTicks. For example, at time 1000 with 100
        // ticks it expires at 1100, and the tick handler restores it on the first tick where now
        // is at least 1100. Recasting replaces the record and starts a fresh duration.
        putInterference(dim, packed, new Interference(
                player.m_20148_(), dim, frozen, saved, forceOn,
                level.m_46467_() + SrConfig.COMMON.circuit.toggleTicks.get()));
        spawnCastVfx(level, hit, forceOn);
        // The pitch and sound differ by direction: higher (1.8) for forcing on, lower (0.7) for
        // cutting.
        level.m_5594_(null, pos, forceOn ? SoundEvents.f_12216_.m_203334_() : SoundEvents.f_12374_,
                SoundSource.PLAYERS, 0.45F, forceOn ? 1.8F : 0.7F);
        ActionBars.show(player, Component.m_237115_(
                forceOn ? "ui.static_resonance.circuit_feed" : "ui.static_resonance.circuit_cut"));
        return true;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase and skips all work while nothing is held.
        if (event.phase != TickEvent.Phase.END || INTERFERENCES.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        tickInterferences(server);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        // Cancelling notifications raised at a held position keeps the forced block from pushing
        // updates to its neighbours. HIGH priority sets the cancel before normal-priority
        // listeners run.
        if (INTERFERENCES.isEmpty() || !(event.getLevel() instanceof ServerLevel level)) return;
        Interference inf = getInterference(level.m_46472_(), event.getPos());
        if (inf != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onNote(NoteBlockEvent.Play event) {
        if (INTERFERENCES.isEmpty() || !(event.getLevel() instanceof Level level)) return;
        Interference inf = getInterference(level.m_46472_(), event.getPos());
        // 切断状态下取消音符播放；强制工作时照常播放。
        if (inf != null && !inf.forceOn) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // A departing player's interferences are restored at once rather than left to expire.
        if (event.getEntity() instanceof ServerPlayer player) {
            restoreOwned(player.m_20148_());
        }
    }

    private static void tickInterferences(MinecraftServer server) {
        // One game time is read once per tick and compared with every record in every dimension.
        long now = server.m_129783_().m_46467_();
        var dims = INTERFERENCES.entrySet().iterator();
        while (dims.hasNext()) {
            var dimEntry = dims.next();
            ConcurrentHashMap<Long, Interference> dimMap = dimEntry.getValue();
            // If this dimension's level is not available, expired records are still removed but
            // the blocks are not restored.
            ServerLevel level = server.m_129880_(dimEntry.getKey());
            Iterator<Map.Entry<Long, Interference>> it = dimMap.entrySet().iterator();
            while (it.hasNext()) {
                Interference inf = it.next().getValue();
                // Example: with expiry 1100, now 1099 keeps the record and would spark only at
                // times like 1090; now 1100 falls through to removal.
                if (now < inf.expireGameTime) {
                    if (level != null && now % IDLE_SPARK_INTERVAL == 0L && level.m_46805_(inf.pos)) {
                        spawnIdleSparks(level, inf.pos);
                    }
                    continue;
                }
                // Removing before restore means the neighbour notifications raised during restore
                // are no longer cancelled by onNeighborNotify.
                it.remove();
                // Positions in unloaded chunks are dropped without a restore, so those blocks keep
                // their forced state.
                if (level != null && level.m_46805_(inf.pos)) {
                    restore(level, inf);
                }
            }
            if (dimMap.isEmpty()) dims.remove();
        }
    }

    /**
     * Scans every dimension because a single player may hold interferences in several dimensions.
     */
    private static void restoreOwned(UUID owner) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        var dims = INTERFERENCES.entrySet().iterator();
        while (dims.hasNext()) {
            var dimEntry = dims.next();
            ConcurrentHashMap<Long, Interference> dimMap = dimEntry.getValue();
            Iterator<Map.Entry<Long, Interference>> it = dimMap.entrySet().iterator();
            while (it.hasNext()) {
                Interference inf = it.next().getValue();
                if (!inf.owner.equals(owner)) continue;
                it.remove();
                // Without a server the records are still removed, but no block is touched.
                if (server == null) continue;
                ServerLevel level = server.m_129880_(inf.dim);
                if (level != null && level.m_46805_(inf.pos)) {
                    restore(level, inf);
                }
            }
            if (dimMap.isEmpty()) dims.remove();
        }
    }

    /**
     * 恢复被强制的物理状态前先确认方块未改变类型；类型已变则保持现状。
     */
    private static void restore(ServerLevel level, Interference inf) {
        BlockState current = level.m_8055_(inf.pos);
        if (!current.m_60713_(inf.saved.m_60734_())) return;
        // Writes the saved state with flag 3, then notifies neighbours so connected components
        // react to the restored state.
        level.m_7731_(inf.pos, inf.saved, 3);
        level.m_46672_(inf.pos, inf.saved.m_60734_());
        spawnRestoreVfx(level, inf.pos);
    }

    @Nullable
    private static BlockHitResult lookCircuit(ServerPlayer player) {
        // Only a block hit counts; misses and other hit types return null.
        HitResult hit = player.m_19907_(lookRange(), 1.0F, false);
        if (hit.m_6662_() != HitResult.Type.BLOCK) return null;
        BlockHitResult blockHit = (BlockHitResult) hit;
        if (!player.m_284548_().m_8055_(blockHit.m_82425_()).m_204336_(CIRCUIT_TAG)) return null;
        return blockHit;
    }

    private static void spawnCastVfx(ServerLevel level, BlockHitResult hit, boolean forceOn) {
        Direction face = hit.m_82434_();
        BlockPos pos = hit.m_82425_();
        // Moves the origin 0.55 along the hit face's normal, which puts it just outside the face.
        // For example, a top-face hit on a block at y 64 gives y = 64.5 + 0.55 = 65.05.
        double x = pos.m_123341_() + 0.5 + face.m_122429_() * 0.55;
        double y = pos.m_123342_() + 0.5 + face.m_122430_() * 0.55;
        double z = pos.m_123343_() + 0.5 + face.m_122431_() * 0.55;
        level.m_8767_(ParticleTypes.f_175830_, x, y, z, 14, 0.18, 0.18, 0.18, 0.08);
        level.m_8767_(SrFx.CHARGE_DUST, x, y, z, 10, 0.22, 0.22, 0.22, 0.0);
        // 数量为 0 时偏移量作为粒子沿命中面法线的运动方向。
        level.m_8767_(ParticleTypes.f_123810_, x, y, z, 0,
                face.m_122429_() * 0.35, face.m_122430_() * 0.35, face.m_122431_() * 0.35, 0.08);
        // A short extra burst marks the direction: the main particle for feeding, the other type
        // for cutting.
        if (forceOn) {
            level.m_8767_(ParticleTypes.f_123810_, x, y, z, 3, 0.05, 0.05, 0.05, 0.01);
        } else {
            level.m_8767_(ParticleTypes.f_175829_, x, y, z, 6, 0.15, 0.15, 0.15, 0.02);
        }
    }

    private static void spawnIdleSparks(ServerLevel level, BlockPos pos) {
        level.m_8767_(ParticleTypes.f_175830_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                2, 0.2, 0.2, 0.2, 0.01);
    }

    private static void spawnRestoreVfx(ServerLevel level, BlockPos pos) {
        level.m_8767_(ParticleTypes.f_175829_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                8, 0.25, 0.25, 0.25, 0.02);
    }

    /**
     * Missing charge counts as 0, so a player without the resource fails with the too-low message
     * whenever the cost is positive.
     */
    private static boolean spend(ServerPlayer player, int cost) {
        int charge = ModeService.getResourceValue(player, ModeService.CHARGE_POWER).orElse(0);
        if (charge < cost) {
            ActionBars.show(player, Component.m_237115_("ui.static_resonance.charge_too_low"));
            return false;
        }
        // If the write fails, no message is shown and nothing is synced; sync runs only after a
        // successful write.
        if (!ApoliResources.setValue(player, ModeService.CHARGE_POWER, charge - cost)) return false;
        ApoliResources.sync(player);
        return true;
    }

    /** 优先使用已记录的干扰状态，其次按方块属性判断，最后看是否收到红石信号。 */
    private static boolean isWorking(Level level, BlockPos pos, BlockState state, @Nullable Interference inf) {
        if (inf != null) return inf.forceOn;
        // A hopper's property is read inverted, matching applyForce, which writes the negation of
        // on.
        if (state.m_60734_() instanceof HopperBlock && state.m_61138_(HopperBlock.f_54022_)) {
            return !state.m_61143_(HopperBlock.f_54022_);
        }
        if (state.m_61138_(BlockStateProperties.f_61426_)) {
            // Integer power counts as working when positive, so power 0 reads as off and any level
            // from 1 to 15 reads as on.
            return state.m_61143_(BlockStateProperties.f_61426_) > 0;
        }
        // This boolean property is trusted only for the listed block kinds; other blocks carrying
        // it fall through to the later checks.
        if (state.m_61138_(BlockStateProperties.f_61443_)
                && (state.m_60734_() instanceof RedstoneTorchBlock
                || state.m_60734_() instanceof RedstoneLampBlock
                || state.m_60713_(Blocks.f_50174_)
                || state.m_60713_(Blocks.f_50123_))) {
            return state.m_61143_(BlockStateProperties.f_61443_);
        }
        if (state.m_61138_(BlockStateProperties.f_61432_)) {
            return state.m_61143_(BlockStateProperties.f_61432_);
        }
        if (state.m_61138_(BlockStateProperties.f_61360_)) {
            return state.m_61143_(BlockStateProperties.f_61360_);
        }
        if (state.m_61138_(BlockStateProperties.f_61446_)
                && (state.m_60713_(Blocks.f_50166_) || state.m_60713_(Blocks.f_50376_))) {
            return state.m_61143_(BlockStateProperties.f_61446_);
        }
        if (state.m_61138_(BlockStateProperties.f_61448_)) {
            return state.m_61143_(BlockStateProperties.f_61448_);
        }
        // With no recognised property, the block counts as working when the level reports a signal
        // at its position.
        return level.m_276867_(pos);
    }

    /**
     * 按方块种类分别模拟外部信号。各分支只在方块仍属于记录时的类型时执行。
     */
    private static void applyForce(ServerLevel level, BlockPos pos, BlockState original, boolean on) {
        BlockState state = level.m_8055_(pos);
        // Stops if the block changed type after the state was read, so the force never lands on a
        // different block.
        if (!state.m_60713_(original.m_60734_())) return;
        Block block = state.m_60734_();

        if (block instanceof RedStoneWireBlock && state.m_61138_(RedStoneWireBlock.f_55500_)) {
            // Wire is set to full power 15 or to 0. Neighbours are notified only when forcing on,
            // so surrounding components pick up the new power.
            int power = on ? 15 : 0;
            if (state.m_61143_(RedStoneWireBlock.f_55500_) != power) {
                level.m_7731_(pos, state.m_61124_(RedStoneWireBlock.f_55500_, power), 2);
            }
            if (on) {
                level.m_46672_(pos, block);
            }
        } else if (state.m_61138_(BlockStateProperties.f_61443_)
                && (block instanceof RedstoneTorchBlock
                || block instanceof RedstoneLampBlock
                || state.m_60713_(Blocks.f_50174_)
                || state.m_60713_(Blocks.f_50123_)
                || state.m_60713_(Blocks.f_50261_))) {
            if (state.m_61143_(BlockStateProperties.f_61443_) != on) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, on), 2);
            }
        } else if (block instanceof PistonBaseBlock && state.m_61138_(BlockStateProperties.f_61448_)) {
            BlockState next = state.m_61124_(BlockStateProperties.f_61448_, on);
            if (next != state) {
                level.m_7731_(pos, next, 2);
            }
            // 以自身位置触发活塞的邻居变化处理，让它按新状态动作。
            next.m_60690_(level, pos, block, pos, false);
        } else if (block instanceof DoorBlock door && state.m_60713_(Blocks.f_50166_)) {
            // The door handles opening or closing itself from the on flag.
            door.m_153165_(null, level, state, pos, on);
        } else if (block instanceof TrapDoorBlock && state.m_60713_(Blocks.f_50376_)
                && state.m_61138_(BlockStateProperties.f_61446_)) {
            if (state.m_61143_(BlockStateProperties.f_61446_) != on) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, on), 3);
            }
        } else if (block instanceof HopperBlock && state.m_61138_(HopperBlock.f_54022_)) {
            // Forcing a hopper on writes enabled = false, the same inversion isWorking reads back.
            boolean enabled = !on;
            if (state.m_61143_(HopperBlock.f_54022_) != enabled) {
                level.m_7731_(pos, state.m_61124_(HopperBlock.f_54022_, enabled), 2);
            }
        } else if (block instanceof NoteBlock && on) {
            // A note block is acted on only when forcing on, through a block event with ids 0 and
            // 0; cutting it changes nothing here, and the note-event cancel covers that case.
            level.m_7696_(pos, block, 0, 0);
        } else if (block instanceof ObserverBlock && state.m_61138_(BlockStateProperties.f_61448_)) {
            // Forcing on always writes true with flag 3, even if the observer is already powered;
            // turning off writes false with flag 2 only when it is currently powered.
            if (on) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61448_, true), 3);
            } else if (state.m_61143_(BlockStateProperties.f_61448_)) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61448_, false), 2);
            }
        } else if (block instanceof DispenserBlock && state.m_61138_(BlockStateProperties.f_61360_)) {
            if (state.m_61143_(BlockStateProperties.f_61360_) != on) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61360_, on), 2);
            }
            if (on) {
                // Forcing a dispenser on also schedules a block tick one tick later.
                level.m_186460_(pos, block, 1);
            }
        } else if ((block instanceof LeverBlock || block instanceof ButtonBlock
                || block instanceof PressurePlateBlock || block instanceof DiodeBlock)
                && state.m_61138_(BlockStateProperties.f_61448_)) {
            if (state.m_61143_(BlockStateProperties.f_61448_) != on) {
                // Flag 3 when switching on and flag 2 when switching off, followed by a neighbour
                // notification only when switching on.
                int flags = on ? 3 : 2;
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61448_, on), flags);
                if (on) {
                    level.m_46672_(pos, block);
                }
            }
        } else if (state.m_61138_(BlockStateProperties.f_61448_)
                && state.m_61143_(BlockStateProperties.f_61448_) != on) {
            int flags = on ? 3 : 2;
            level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61448_, on), flags);
        } else if (state.m_61138_(BlockStateProperties.f_61426_)) {
            // Any remaining block with integer power is set to 15 or 0, written with flag 3 when
            // on and 2 when off.
            int power = on ? 15 : 0;
            if (state.m_61143_(BlockStateProperties.f_61426_) != power) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61426_, power),
                        on ? 3 : 2);
            }
        }
    }

    @Nullable
    private static Interference getInterference(ResourceKey<Level> dim, BlockPos pos) {
        return getInterference(dim, pos.m_121878_());
    }

    @Nullable
    private static Interference getInterference(ResourceKey<Level> dim, long packed) {
        ConcurrentHashMap<Long, Interference> dimMap = INTERFERENCES.get(dim);
        return dimMap == null ? null : dimMap.get(packed);
    }

    private static void putInterference(ResourceKey<Level> dim, long packed, Interference inf) {
        // Creates the dimension's inner map on first use, then replaces any record already at that
        // position.
        INTERFERENCES.computeIfAbsent(dim, k -> new ConcurrentHashMap<>()).put(packed, inf);
    }

    private static void dropQuiet(ResourceKey<Level> dim, long packed) {
        ConcurrentHashMap<Long, Interference> dimMap = INTERFERENCES.get(dim);
        if (dimMap == null) return;
        dimMap.remove(packed);
        if (dimMap.isEmpty()) {
            // The two-argument remove drops the dimension only if it still maps to this same inner
            // map.
            INTERFERENCES.remove(dim, dimMap);
        }
    }

    /**
     * An immutable record of one held block. saved is the state from before any interference,
     * forceOn is the forced direction, and expireGameTime is the game time at which the tick
     * handler restores it.
     */
    private static final class Interference {
        private final UUID owner;
        private final ResourceKey<Level> dim;
        private final BlockPos pos;
        private final BlockState saved;
        private final boolean forceOn;
        private final long expireGameTime;

        private Interference(UUID owner, ResourceKey<Level> dim, BlockPos pos, BlockState saved,
                             boolean forceOn, long expireGameTime) {
            this.owner = owner;
            this.dim = dim;
            this.pos = pos;
            this.saved = saved;
            this.forceOn = forceOn;
            this.expireGameTime = expireGameTime;
        }
    }
}
