package com.jalrotec;

import com.jalrotec.config.SrConfig;
import com.jalrotec.mode.ApoliResources;

import java.nio.file.Files;
import java.nio.file.Path;

import host.ClientHost;
import host.ConfigFiles;
import host.Host;
import host.Log;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Test helper: the stand-in game with the mod, a fresh server and config per scene, Dev joined with the origin. */
public final class HostScene {
    public static final String MOD = "static_resonance";
    private static int mark;

    private HostScene() {}

    /** A new server with default config; Dev (the console player) joined with the mod's origin. */
    public static ServerPlayer fresh() throws Exception {
        Log.echo = false;
        ClientHost.realTime = false;
        ConfigFiles.dir = Files.createTempDirectory("sr-config");
        Host.start();
        ConfigFiles.register(MOD, ModConfig.Type.COMMON, SrConfig.COMMON_SPEC, FMLJavaModLoadingContext.get().getModEventBus());
        Host.startServer();
        mark = Log.LINES.size();
        return Host.join(Host.CONSOLE_PLAYER, MOD + ":" + MOD);
    }

    public static Path configFile() { return ConfigFiles.dir.resolve(MOD + "-common.toml"); }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) Host.tick();
    }

    /** Runs a command line as the player, as typed in chat; the command's result. */
    public static int run(ServerPlayer as, String command) {
        return Host.server().m_129892_().m_230957_(as.m_20203_(), command);
    }

    /** Runs "/summon args" as the player; the new entity. */
    public static net.minecraft.world.entity.LivingEntity summon(ServerPlayer as, String args) {
        run(as, "/summon " + args);
        java.util.List<net.minecraft.world.entity.Entity> all = as.m_9236_().entities();
        return (net.minecraft.world.entity.LivingEntity) all.get(all.size() - 1);
    }

    public static int power(Player p, String name) {
        return ApoliResources.getValue(p, new ResourceLocation(MOD, "systems/" + name)).orElse(-1);
    }

    public static void setPower(ServerPlayer p, String name, int value) {
        ApoliResources.setValue(p, new ResourceLocation(MOD, "systems/" + name), value);
    }

    /** Whether a line shown since the last call (or the scene's start) contains the text; then starts a new span. */
    public static boolean saw(String text) {
        boolean seen = Log.LINES.subList(mark, Log.LINES.size()).stream().anyMatch(line -> line.contains(text));
        mark = Log.LINES.size();
        return seen;
    }
}
