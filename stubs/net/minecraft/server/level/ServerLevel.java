// Stand-in for Minecraft's server level: the overworld of the host server; its particles reach the console player's client.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public long gameTime;
    public boolean raining;

    public ServerLevel(MinecraftServer server) {
        super(false, new HashMap<>());
        this.server = server;
    }

    @Override
    public long m_46467_() { return gameTime; }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public Scoreboard m_6188_() { return server.m_129896_(); }

    @Override
    public boolean m_46471_() { return raining; }

    public Map<Long, net.minecraft.world.level.block.state.BlockState> blocks() { return blocks; }

    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** Sends particles to the players near them: the console player's client level counts them when within 32 blocks. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        ServerPlayer dev = host.Host.consolePlayer();
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        if (dev != null && dev.m_9236_() == this && client != null && dev.m_20275_(x, y, z) < 32 * 32)
            client.particles.merge(type.id(), Math.max(1, count), Integer::sum);
        // Returns the requested count, where the game returns how many players the particles were
        // sent to.
        return count;
    }
}
