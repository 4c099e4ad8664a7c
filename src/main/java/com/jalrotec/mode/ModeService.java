/*
 * Stores and switches a player's resonance mode as a resource power value. It keeps a short cache
 * for whether the player has the mode power and a debounce gate for switches. setMode validates,
 * writes the new value, stamps the gate and syncs, then notifies other services and runs a
 * feedback function. Login, logout and dimension change drop the cached state held under the
 * player's UUID.
 */
package com.jalrotec.mode;

import java.util.Map;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 模式切换服务。
 * 幂等：已是目标模式 => 拒绝；4 tick 防重计时 => 抖动切换直接无效。
 */
@Mod.EventBusSubscriber(modid = "static_resonance")
public final class ModeService {
    public static final ResourceLocation MODE_POWER =
            new ResourceLocation("static_resonance", "systems/mode");
    public static final ResourceLocation CHARGE_POWER =
            new ResourceLocation("static_resonance", "systems/charge");

    private static final int DEBOUNCE_TICKS = 4;
    private static final int POWER_CACHE_TTL = 20;
    /**
     * One gate is shared by all players and keyed by UUID.
     */
    private static final TickGate CHANGE_GATE = new TickGate(DEBOUNCE_TICKS);
    /** hasModePower 的短缓存：结果在 20 tick 内复用 */
    private record CacheKey(UUID id, boolean clientSide) {}
    /**
     * Keys include the client/server flag, so each side caches its own answer.
     */
    private record CacheVal(boolean has, long at) {}
    private static final Map<CacheKey, CacheVal> MODE_POWER_CACHE = new ConcurrentHashMap<>();

    private ModeService() {}

    public static boolean hasModePower(Player player) {
        CacheKey key = new CacheKey(player.m_20148_(), player.m_9236_().f_46443_);
        long now = player.m_9236_().m_46467_();
        CacheVal cached = MODE_POWER_CACHE.get(key);
        // A cached value is reused up to 20 ticks inclusive, e.g. cached at 100 it is reused
        // through 120 and recomputed at 121.
        if (cached != null && now - cached.at <= POWER_CACHE_TTL) return cached.has;
        boolean has = ApoliResources.hasPower(player, MODE_POWER);
        MODE_POWER_CACHE.put(key, new CacheVal(has, now));
        return has;
    }

    public static OptionalInt getModeIndex(Player player) {
        return getResourceValue(player, MODE_POWER);
    }

    @Nullable
    public static ResonanceMode getMode(Player player) {
        OptionalInt index = getModeIndex(player);
        // Returns null when no value is stored.
        return index.isPresent() ? ResonanceMode.byIndex(index.getAsInt()) : null;
    }

    public static OptionalInt getResourceValue(Player player, ResourceLocation powerId) {
        return ApoliResources.getValue(player, powerId);
    }

    /**
     * 切换到指定模式。
     * @return 是否真实发生了切换
     */
    public static boolean setMode(ServerPlayer player, ResonanceMode mode) {
        // Checks the power directly, not through the cache in hasModePower.
        if (!ApoliResources.hasPower(player, MODE_POWER)) {
            return false;
        }
        OptionalInt current = ApoliResources.getValue(player, MODE_POWER);
        // A request for the current mode is rejected before the gate, so it neither stamps nor
        // uses up the debounce window.
        if (current.isPresent() && current.getAsInt() == mode.index()) {
            return false; // 已是目标：幂等拒绝
        }
        long gameTime = player.m_9236_().m_46467_();
        UUID id = player.m_20148_();
        // TickGate decides based on the time last stamped for this UUID.
        if (CHANGE_GATE.blocked(id, gameTime)) {
            return false; // 4 tick 防重：抖动切换无效
        }
        if (!ApoliResources.setValue(player, MODE_POWER, mode.index())) {
            return false;
        }
        // Stamped only after a successful write, so failed attempts don't start the debounce.
        CHANGE_GATE.stamp(id, gameTime);
        ApoliResources.sync(player);
        // 离开探测模式时停止扫描描边
        if (current.isPresent() && current.getAsInt() == ResonanceMode.SENSE.index()) {
            ScanOutlineService.stop(player);
        }
        CircuitService.onModeChanged(player, mode);
        runFeedback(player, mode);
        return true;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        CHANGE_GATE.clear(id);
        invalidatePowerCache(id);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        invalidatePowerCache(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onChangeDim(PlayerEvent.PlayerChangedDimensionEvent event) {
        invalidatePowerCache(event.getEntity().m_20148_());
    }

    private static void invalidatePowerCache(UUID id) {
        // Both entries are removed, because the key carries the side flag.
        MODE_POWER_CACHE.remove(new CacheKey(id, true));
        MODE_POWER_CACHE.remove(new CacheKey(id, false));
    }

    private static void runFeedback(ServerPlayer player, ResonanceMode mode) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        // Runs "function" plus the mode's feedback function name through the server's command
        // dispatcher, using a command source built from the player's own.
        CommandSourceStack source = player.m_20203_().m_81324_().m_81325_(2);
        server.m_129892_().m_230957_(source, "function " + mode.feedbackFunction());
    }
}
