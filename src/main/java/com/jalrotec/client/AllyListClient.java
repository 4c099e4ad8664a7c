package com.jalrotec.client;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side set of the local player's allies. Cleared on logout.
 */
@Mod.EventBusSubscriber(modid = "static_resonance", value = Dist.CLIENT)
public final class AllyListClient {

    /**
     * Plain set with no locking. It holds only what the last replace or clear left.
     */
    private static final Set<UUID> ALLIES = new HashSet<>();

    private AllyListClient() {}

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Dropped on logout so that one server's allies never carry into the next session.
        ALLIES.clear();
    }

    /**
     * Swaps the whole set rather than merging: any id missing from next stops counting, and an
     * empty collection clears all.
     */
    public static void replace(Collection<UUID> next) {
        ALLIES.clear();
        ALLIES.addAll(next);
    }

    /** Whether the local player currently lists {@code id} as an ally (client-side). */
    public static boolean isAlly(UUID id) {
        return ALLIES.contains(id);
    }

    /** Forgets all allies. */
    public static void clear() {
        ALLIES.clear();
    }
}
