// Stand-in for Minecraft's client level: the integrated server's world seen by the client (same blocks, time and weather), its entities as the host keeps them, and the particles it spawned or the server sent.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final ServerLevel source;
    public final RandomSource f_46441_ = new RandomSource();
    /** Host use: particles spawned or received since the last frame, by type id. */
    public final Map<String, Integer> particles = new LinkedHashMap<>();

    public ClientLevel(ServerLevel source) {
        super(true, source.blocks());
        this.source = source;
    }

    @Override
    public long m_46467_() { return source.m_46467_(); }

    /** A client level has no server. */
    @Override
    public MinecraftServer m_7654_() { return null; }

    @Override
    public Scoreboard m_6188_() { return source.m_6188_(); }

    @Override
    public boolean m_46471_() { return source.m_46471_(); }

    public Iterable<Entity> m_104735_() { return entities; }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.merge(type.id(), 1, Integer::sum);
    }
}
