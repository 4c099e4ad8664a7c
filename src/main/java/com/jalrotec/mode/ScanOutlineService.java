package com.jalrotec.mode;

import com.jalrotec.config.SrConfig;
import com.jalrotec.logic.MarkPrune;
import com.jalrotec.network.ModNetwork;
import com.jalrotec.network.ScanOutlinePacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Server-side state of the sense scan: tracks the entities each scanner has marked and sends them as outline packets. */
@Mod.EventBusSubscriber(modid = "static_resonance")
public final class ScanOutlineService
{
    /** 1 = on. */
    public static final ResourceLocation ACTIVE_POWER = new ResourceLocation("static_resonance", "systems/scan_active");

    /** Scan radius, snapshotted from config at toggle. */
    public static final ResourceLocation RADIUS_POWER = new ResourceLocation("static_resonance", "systems/scan_radius");

    /** Target-type filter bitmask; 0 is absorbed to ALL. */
    public static final ResourceLocation FILTER_POWER = new ResourceLocation("static_resonance", "systems/scan_filter");

    /**
     * Separate bits that combine; FILTER_ALL is 7.
     */
    public static final int FILTER_PASSIVE = 1;
    public static final int FILTER_HOSTILE = 2;
    public static final int FILTER_PLAYERS = 4;
    public static final int FILTER_ALL = FILTER_PASSIVE | FILTER_HOSTILE | FILTER_PLAYERS;

    /** Ignore targets closer than this. */
    private static final double MIN_DISTANCE = 0.5D;

    /** Cap on held marks per scanner. */
    private static final int MAX_MARKS = 128;

    /** Prune pass runs every N server ticks (1s). */
    private static final int PRUNE_INTERVAL = 20;

    /** scanner UUID -> marked target UUIDs (insertion-ordered for oldest-first eviction). */
    private static final Map<UUID, Set<UUID>> MARKED = new ConcurrentHashMap<>();

    /** Consecutive prune passes each marked target was NOT loaded, per scanner. Shared debounce rule in {@code MarkPrune}. */
    private static final Map<UUID, Map<UUID, Integer>> UNLOAD_STRIKES = new ConcurrentHashMap<>();

    private ScanOutlineService() {}

    public static boolean isActive(Player player)
    {
        return ApoliResources.getValue(player, ACTIVE_POWER).orElse(0) != 0;
    }

    /** Toggles the scan. Turning it on costs charge; turning it off is free. */
    public static boolean toggle(ServerPlayer player)
    {
        // Turning the scan off leaves this scanner's entry in MARKED untouched.
        if (isActive(player))
        {
            stop(player);
            return true;
        }
        int cost = SrConfig.COMMON.sense.scanCost.get();
        int charge = ModeService.getResourceValue(player, ModeService.CHARGE_POWER).orElse(0);
        if (charge < cost)
        {
            ActionBars.show(player, Component.m_237115_("ui.static_resonance.charge_too_low"));
            return false;
        }
        // Charge is paid before anything is switched on; if that write fails, the scan stays off.
        if (!ApoliResources.setValue(player, ModeService.CHARGE_POWER, charge - cost)) return false;

        int radius = SrConfig.COMMON.sense.scanRadius.get();
        ApoliResources.setValue(player, ACTIVE_POWER, 1);
        // The radius is snapshotted here, so config changes do not alter a running scan.
        ApoliResources.setValue(player, RADIUS_POWER, radius);
        ApoliResources.sync(player);
        runFunction(player, "function static_resonance:sense/scan_start");
        pulse(player);
        return true;
    }

    /** Turns the scan off and runs the stop function. */
    public static void stop(ServerPlayer player)
    {
        ApoliResources.setValue(player, ACTIVE_POWER, 0);
        ApoliResources.setValue(player, RADIUS_POWER, 0);
        ApoliResources.sync(player);
        runFunction(player, "function static_resonance:sense/scan_stop");
    }

    private static void runFunction(ServerPlayer player, String command)
    {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        server.m_129892_().m_230957_(player.m_20203_()
                .m_81324_().m_81325_(2), command);
    }

    /** Scans the scanner's surroundings, adds matching entities to its marks and sends the full set. Called on toggle, login and respawn. */
    public static void pulse(ServerPlayer scanner)
    {
        // The insertion order of LinkedHashSet is what evictOldest relies on. The outer map is
        // concurrent; the inner sets are not.
        Set<UUID> marked = MARKED.computeIfAbsent(scanner.m_20148_(), id -> new LinkedHashSet<>());
        ServerLevel level = scanner.m_284548_();
        // Drop lost marks before adding new ones.
        pruneDead(scanner.m_20148_(), level, marked);
        Vec3 pos = scanner.m_20182_();
        int filter = getFilter(scanner);
        double r = scanRadius(scanner);
        double minSq = MIN_DISTANCE * MIN_DISTANCE;
        double maxSq = r * r;
        AABB box = new AABB(pos.f_82479_ - r, pos.f_82480_ - r, pos.f_82481_ - r,
                pos.f_82479_ + r, pos.f_82480_ + r, pos.f_82481_ + r);
        // Accepts only living targets other than the scanner and armor stands that pass the filter
        // and lie between 0.5 and r blocks away.
        for (LivingEntity living : level.m_6443_(LivingEntity.class, box, e -> {
            if (!e.m_6084_() || e == scanner) return false;
            if (e instanceof ArmorStand || e.m_5833_()) return false;
            if (!matchesFilter(e, filter)) return false;
            double distSq = e.m_20238_(pos);
            return distSq >= minSq && distSq <= maxSq;
        }))
        {
            // A target that is already marked is not pinged again.
            boolean first = marked.add(living.m_20148_());
            // Only newly marked players ping the scanner.
            if (first && living instanceof ServerPlayer pinged) pingScanner(scanner, pinged);
        }
        // Eviction runs after all additions. If more than 128 targets are new, some of the newly
        // added ones are evicted too.
        evictOldest(marked);
        // true marks a full snapshot of the set, unlike markFor's partial packet (false).
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> scanner),
                new ScanOutlinePacket(true, new ArrayList<>(marked)));
    }

    /** Marks a single target for the scanner, keeping the mark cap, and sends it as a partial update. */
    public static void markFor(ServerPlayer scanner, Entity target)
    {
        if (scanner == null || target == null || scanner == target) return;
        Set<UUID> marked = MARKED.computeIfAbsent(scanner.m_20148_(), id -> new LinkedHashSet<>());
        // A target already held sends no packet and no ping.
        if (!marked.add(target.m_20148_())) return;
        // The partial packet carries only the new target, so marks evicted here are not reported
        // until the next full snapshot.
        evictOldest(marked);
        if (target instanceof ServerPlayer seen) pingScanner(scanner, seen);
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> scanner),
                new ScanOutlinePacket(false, List.<UUID>of(target.m_20148_())));
    }

    /** The scan's effective radius: the snapshot taken at toggle. A missing snapshot falls back to the live config value. */
    public static int scanRadius(Player player)
    {
        int stored = ApoliResources.getValue(player, RADIUS_POWER).orElse(0);
        // A stored value of 0 or less means there is no snapshot.
        return stored > 0 ? stored : SrConfig.COMMON.sense.scanRadius.get();
    }

    /** Active target-type bitmask. An absent or zero stored value absorbs to ALL so a fresh scanner is never blind. */
    public static int getFilter(Player player)
    {
        int raw = ApoliResources.getValue(player, FILTER_POWER).orElse(FILTER_ALL);
        // Both an absent value (orElse) and a stored 0 yield FILTER_ALL.
        return raw == 0 ? FILTER_ALL : raw;
    }

    /** Flip one type bit and persist. The filter is never allowed to become empty. */
    public static int toggleFilter(ServerPlayer player, int bit)
    {
        // Only a single known bit is accepted; combined or unknown bits return the current filter
        // unchanged.
        if (bit != FILTER_PASSIVE && bit != FILTER_HOSTILE && bit != FILTER_PLAYERS) return getFilter(player);
        int cur = getFilter(player);
        int next = cur ^ bit;
        // Filter 4 toggling bit 4 would become 0, so the change is refused and 4 is kept.
        if (next == 0) return cur;
        ApoliResources.setValue(player, FILTER_POWER, next);
        ApoliResources.sync(player);
        return next;
    }

    public static boolean filterOn(Player player, int bit)
    {
        return (getFilter(player) & bit) != 0;
    }

    private static boolean matchesFilter(LivingEntity living, int filter)
    {
        // Players are checked first. Any other entity whose category is not MONSTER counts as
        // passive.
        if (living instanceof Player) return (filter & FILTER_PLAYERS) != 0;
        if (living.m_6095_().m_20674_() == MobCategory.MONSTER) return (filter & FILTER_HOSTILE) != 0;
        return (filter & FILTER_PASSIVE) != 0;
    }

    public static void clear(ServerPlayer scanner)
    {
        UUID id = scanner.m_20148_();
        MARKED.remove(id);
        UNLOAD_STRIKES.remove(id);
        // An empty full snapshot clears the client's outlines.
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> scanner),
                new ScanOutlinePacket(true, List.of()));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END || MARKED.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Once per second: drop lost marks and stop scanners that left SENSE mode.
        if (server.m_129783_().m_46467_() % PRUNE_INTERVAL != 0L) return;
        // ConcurrentHashMap key iteration tolerates the removals made in this loop.
        for (UUID scannerId : MARKED.keySet())
        {
            ServerPlayer player = server.m_6846_().m_11259_(scannerId);
            // An offline scanner loses its marks and strikes.
            if (player == null) { MARKED.remove(scannerId); UNLOAD_STRIKES.remove(scannerId); continue; }
            // A scanner outside SENSE mode is stopped and its marks cleared, so it is not stopped again.
            if (ModeService.getMode(player) != ResonanceMode.SENSE) { stop(player); clear(player); continue; }
            // Resend the full set only when something was dropped.
            Set<UUID> marked = MARKED.get(scannerId);
            // pruneDead already tolerates a null set. The null check guards the send in case the
            // entry vanished concurrently.
            if (pruneDead(scannerId, player.m_284548_(), marked) && marked != null)
                    ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                            new ScanOutlinePacket(true, new ArrayList<>(marked)));
        }
    }

    /** Drops marks whose entity died or stayed unloaded for too many passes. Returns true if anything was dropped. */
    private static boolean pruneDead(UUID scannerId, ServerLevel level, Set<UUID> marked)
    {
        // An empty or missing set has nothing to debounce, so its strike counts are dropped.
        if (marked == null || marked.isEmpty()) { UNLOAD_STRIKES.remove(scannerId); return false; }
        Map<UUID, Integer> strikes = UNLOAD_STRIKES.computeIfAbsent(scannerId, id -> new ConcurrentHashMap<>());
        boolean changed = marked.removeIf(id -> {
            Entity entity = level.m_8791_(id);
            boolean present = entity != null, alive = present && entity.m_6084_();
            // A present entity resets its strikes; an absent one stores the count returned by
            // MarkPrune.
            int next = MarkPrune.nextMissStrikes(present, strikes.getOrDefault(id, 0));
            if (present) strikes.remove(id); else strikes.put(id, next);
            return MarkPrune.shouldDrop(present, alive, next);
        });
        // Removes strike entries for marks dropped above or evicted elsewhere, so the strike map
        // only tracks held marks.
        strikes.keySet().removeIf(id -> !marked.contains(id));
        if (strikes.isEmpty()) UNLOAD_STRIKES.remove(scannerId);
        return changed;
    }

    /**
     * Iteration order is insertion order, so the first element is the oldest. Re-adding an
     * existing UUID does not move it.
     */
    private static void evictOldest(Set<UUID> marked)
    {
        while (marked.size() > MAX_MARKS)
        {
            Iterator<UUID> it = marked.iterator();
            if (!it.hasNext()) return;
            it.next();
            it.remove();
        }
    }

    // A relogging or respawning active scanner starts with a fresh client set, so its marks are reset and rebuilt right away.
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        // Removing the entry keeps the tick loop from visiting a scanner that has logged out.
        if (event.getEntity() instanceof ServerPlayer player)
        {
            UUID id = player.m_20148_();
            MARKED.remove(id);
            UNLOAD_STRIKES.remove(id);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event)
    {
        // Only active scanners rebuild their marks; the set is cleared first so the rebuilt
        // snapshot starts empty.
        if (event.getEntity() instanceof ServerPlayer player && isActive(player))
        {
            MARKED.remove(player.m_20148_());
            UNLOAD_STRIKES.remove(player.m_20148_());
            pulse(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event)
    {
        if (event.getEntity() instanceof ServerPlayer player && isActive(player))
        {
            MARKED.remove(player.m_20148_());
            UNLOAD_STRIKES.remove(player.m_20148_());
            pulse(player);
        }
    }

    /** Plays two ping sounds to the scanner at the marked entity's position. */
    private static void pingScanner(ServerPlayer scanner, Entity at)
    {
        // The second sound uses seed + 1, so the two sounds get distinct seeds.
        long seed = scanner.m_217043_().m_188505_();
        double x = at.m_20185_(), y = at.m_20186_(), z = at.m_20189_();
        scanner.f_8906_.m_9829_(new ClientboundSoundPacket(SoundEvents.f_12210_, SoundSource.PLAYERS,
                x, y, z, 0.7F, 1.35F, seed));
        scanner.f_8906_.m_9829_(new ClientboundSoundPacket(Holder.m_205709_(SoundEvents.f_144243_), SoundSource.PLAYERS,
                x, y, z, 0.45F, 1.6F, seed + 1L));
    }
}
