package com.jalrotec.mode;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Creates the SR scoreboard objectives on server start and on login, so
 * commands that use them find them.
 */
@Mod.EventBusSubscriber(modid = "static_resonance")
public final class SrScoreboards
{
    /**
     * Every objective that commands or code read by name belongs here. MotionHarvestService skips
     * writing sr_mc when that objective is missing.
     */
    private static final String[] OBJECTIVES = {
            "sr_scan", "sr_hp", "sr_mc", "sr_math", "sr_tmp",
            "sr_faraday", "sr_faraday_cd", "sr_faraday_held"
    };

    private SrScoreboards() {}

    /** Ensures every objective exists on the server's scoreboard; does nothing for a null server. */
    public static void ensureAll(MinecraftServer server)
    {
        if (server == null) return;
        ensureAll(server.m_129896_());
    }

    public static void ensureAll(Scoreboard board)
    {
        for (String name : OBJECTIVES)
        {
            // Existing objectives are left as they are, so repeated calls keep their scores.
            if (board.m_83477_(name) == null)
            {
                // The display name is the objective name itself.
                board.m_83436_(name, ObjectiveCriteria.f_83588_,
                        Component.m_237113_(name), ObjectiveCriteria.RenderType.INTEGER);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event)
    {
        ensureAll(event.getServer());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event)
    {
        // Re-ensure the objectives on every login in case any were removed.
        if (event.getEntity() instanceof ServerPlayer player)
        {
            ensureAll(player.m_20194_());
            FaradayService.ensureObjectives(player);
        }
    }
}
