/*
 * Keeps each player's ally list in their persistent NBT data, with an in-memory cache of immutable
 * sets keyed by player UUID. Reads go through cachedAllies, which loads from NBT on first use.
 * Changes copy the set, modify it, write it back to NBT and the cache, then send an AllySyncPacket
 * to that player. Login drops the cache entry and resyncs, and logout drops it. isProtected
 * combines self, shared team and the ally list.
 */
package com.jalrotec.mode;

import com.jalrotec.network.AllySyncPacket;
import com.jalrotec.network.ModNetwork;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "static_resonance")
public final class AllyService {
    private static final String ROOT = "JalroTec";
    private static final String ALLIES = "Allies";
    /**
     * Holds unmodifiable copies, so callers of cachedAllies cannot change cached sets; readAllies
     * hands out a mutable copy instead.
     */
    private static final Map<UUID, Set<UUID>> CACHE = new ConcurrentHashMap<>();

    private AllyService() {}

    public static boolean isProtected(Player caster, Entity target) {
        // Non-player targets and the caster itself both land here, and the result is true only
        // when the target is the caster.
        if (!(target instanceof Player other) || caster == other) {
            return caster == target;
        }
        if (sameTeam(caster, other)) {
            return true;
        }
        return cachedAllies(caster).contains(other.m_20148_());
    }

    public static boolean sameTeam(Player a, Player b) {
        Team team = a.m_5647_();
        // Players with no team are never treated as teammates, even when both have none.
        return team != null && team == b.m_5647_();
    }

    public static Set<UUID> readAllies(Player player) {
        return new HashSet<>(cachedAllies(player));
    }

    public static boolean isAllied(Player caster, UUID other) {
        return cachedAllies(caster).contains(other);
    }

    private static Set<UUID> cachedAllies(Player player) {
        Set<UUID> cached = CACHE.get(player.m_20148_());
        if (cached != null) {
            return cached;
        }
        Set<UUID> loaded = loadAllies(player);
        // Caches an immutable copy so later reads skip parsing the NBT.
        Set<UUID> frozen = Set.copyOf(loaded);
        CACHE.put(player.m_20148_(), frozen);
        return frozen;
    }

    private static Set<UUID> loadAllies(Player player) {
        Set<UUID> out = new HashSet<>();
        CompoundTag root = player.getPersistentData().m_128469_(ROOT);
        ListTag list = root.m_128437_(ALLIES, 11);
        for (Tag tag : list) {
            out.add(NbtUtils.m_129233_(tag));
        }
        return out;
    }

    public static boolean toggle(ServerPlayer caster, UUID other) {
        // A player cannot ally with themselves; the call returns false without writing.
        if (other.equals(caster.m_20148_())) {
            return false;
        }
        Set<UUID> allies = readAllies(caster);
        // add returns false when the id is already present, so the next step removes it; a result
        // of true means the player is now an ally.
        boolean added = allies.add(other);
        if (!added) {
            allies.remove(other);
        }
        writeAllies(caster, allies);
        sync(caster);
        return added;
    }

    public static boolean add(ServerPlayer caster, UUID other) {
        if (other.equals(caster.m_20148_())) {
            return false;
        }
        Set<UUID> allies = readAllies(caster);
        if (!allies.add(other)) {
            return false;
        }
        writeAllies(caster, allies);
        sync(caster);
        return true;
    }

    public static boolean remove(ServerPlayer caster, UUID other) {
        Set<UUID> allies = readAllies(caster);
        // Removing an absent id returns false and skips both the write and the sync.
        if (!allies.remove(other)) {
            return false;
        }
        writeAllies(caster, allies);
        sync(caster);
        return true;
    }

    public static void sync(ServerPlayer player) {
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new AllySyncPacket(readAllies(player)));
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Clearing first forces the next read to reload from persistent data before the sync
            // packet is built.
            CACHE.remove(player.m_20148_());
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        CACHE.remove(event.getEntity().m_20148_());
    }

    private static void writeAllies(Player player, Set<UUID> allies) {
        ListTag list = new ListTag();
        for (UUID id : allies) {
            list.add(NbtUtils.m_129226_(id));
        }
        CompoundTag root = player.getPersistentData().m_128469_(ROOT);
        root.m_128365_(ALLIES, list);
        player.getPersistentData().m_128365_(ROOT, root);
        // Replaces the cache entry with a fresh immutable copy so later reads see the change
        // without reparsing NBT.
        CACHE.put(player.m_20148_(), Set.copyOf(allies));
    }
}
