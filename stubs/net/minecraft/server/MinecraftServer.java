// Stand-in for Minecraft's server: one overworld, the player list, the scoreboard and the command manager.
package net.minecraft.server;

import javax.annotation.Nullable;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList players = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands = new Commands();

    public ServerLevel m_129783_() { return overworld; }

    /**
     * Only the overworld exists here, so Nether and End keys give null, unlike the game.
     */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) { return key.equals(Level.f_46428_) ? overworld : null; }

    public PlayerList m_6846_() { return players; }

    public Scoreboard m_129896_() { return scoreboard; }

    public Commands m_129892_() { return commands; }
}
