/*
 * Checks the COMMON config from three sides: the TOML file against the spec declared in
 * SrConfig.Common, the /reload path to ApoliResources, and the Cloth Config screen against the
 * file. Edits made in the file or on the screen are confirmed by casting and reading the charge
 * left afterwards.
 */
package com.jalrotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.jalrotec.config.SrConfig;
import com.jalrotec.mode.ApoliResources;
import com.jalrotec.network.CastPacket;
import com.jalrotec.network.ModNetwork;
import com.jalrotec.network.SetModePacket;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import host.ClientHost;
import host.Host;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ConfigScreen;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

/** Config file, /reload, config screen. */
class ConfigAndReloadTest {
    /**
     * Loads the file from disk on each call, so a result reflects the latest save.
     */
    private static CommentedFileConfig toml() {
        CommentedFileConfig c = CommentedFileConfig.of(HostScene.configFile());
        c.load();
        return c;
    }

    /**
     * Counts leaf values by casting each top-level value to a table and summing the table sizes;
     * for example, tables of 3 and 4 values give 7.
     */
    private static int entries(Config toml) {
        return toml.valueMap().values().stream().mapToInt(s -> ((Config) s).size()).sum();
    }

    private static void lookAtZombie(ServerPlayer dev) {
        HostScene.run(dev, "/summon minecraft:zombie 0.5 64 5.5");
        HostScene.run(dev, "/tp Dev 0.5 64 0.5 0 10");
        HostScene.setPower(dev, "charge", 100);
    }

    @Test
    void fileHoldsEveryValueWithCommentIsCorrectedAndEditsApplyWhileRunning() throws Exception {
        ServerPlayer dev = HostScene.fresh();
        CommentedFileConfig toml = toml();
        int n = 0;
        // Pairs each public section field of SrConfig.Common with the public value fields of that
        // section's type, building dotted paths that match the TOML layout.
        for (Field s : SrConfig.Common.class.getFields()) {
            for (Field f : s.getType().getFields()) {
                String path = s.getName() + "." + f.getName();
                ForgeConfigSpec.ConfigValue<?> v = (ForgeConfigSpec.ConfigValue<?>) f.get(s.get(SrConfig.COMMON));
                assertEquals(String.valueOf(v.getDefault()), String.valueOf(toml.<Object>get(path)), path);
                // Forge writes a "Range: min ~ max" line for bounded values, so at least one other
                // line must carry a written description.
                assertTrue(toml.getComment(path).lines().anyMatch(l -> !l.startsWith("Range: ")), path);
                n++;
            }
        }
        // Equal counts mean the file holds no keys beyond those the spec declares.
        assertEquals(n, entries(toml));
        int[] reloads = {0};
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.NORMAL, false, ModConfigEvent.Reloading.class, e -> reloads[0]++);
        Path file = HostScene.configFile();
        // dryGain 500 ends up corrected and burstCost 30 applied, so one write covers both
        // outcomes.
        Files.writeString(file, Files.readString(file).replace("burstCost = 5", "burstCost = 30").replace("dryGain = 2", "dryGain = 500"));
        lookAtZombie(dev);
        HostScene.ticks(20);
        assertEquals(1, reloads[0]);
        assertEquals(2, SrConfig.COMMON.charge.dryGain.get());
        // The corrected value is also written back to the file, not only held in memory.
        assertEquals(2, toml().getInt("charge.dryGain"));
        ModNetwork.CHANNEL.sendToServer(new CastPacket());
        assertTrue(HostScene.saw("Dust burst hit"));
        // The burst now costs 30, so charge set to 100 ends at 70.
        assertEquals(70, HostScene.power(dev, "charge"));
    }

    @Test
    void reloadCommandReachesApoliResources() throws Exception {
        ServerPlayer dev = HostScene.fresh();
        int[] posted = {0};
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AddReloadListenerEvent.class, e -> posted[0]++);
        assertEquals(1, HostScene.run(dev, "/reload"));
        assertEquals(1, posted[0]);
        // The event reaches ApoliResources only if it is a registered Forge-bus subscriber with an
        // annotated onReload.
        assertTrue(Host.SUBSCRIBERS.contains(ApoliResources.class));
        assertEquals(Mod.EventBusSubscriber.Bus.FORGE, ApoliResources.class.getAnnotation(Mod.EventBusSubscriber.class).bus());
        assertNotNull(ApoliResources.class.getMethod("onReload", AddReloadListenerEvent.class).getAnnotation(SubscribeEvent.class));
    }

    @Test
    void configScreenShowsEveryValueRefusesOutOfRangeAndSaves() throws Exception {
        ServerPlayer dev = HostScene.fresh();
        ConfigScreen screen = (ConfigScreen) ClientHost.openConfig();
        CommentedFileConfig toml = toml();
        String shown = screen.describe();
        // Iterates over the file rather than the spec, so every key on disk must have a screen
        // entry.
        for (String category : toml.valueMap().keySet()) {
            for (String key : toml.<Config>get(category).valueMap().keySet()) {
                String id = category + "." + key;
                AbstractConfigListEntry<?> e = screen.entry(id);
                // describe() gives one line per entry in the form "[category] category.key =
                // value", which is why its line count must equal the file's entries.
                assertTrue(shown.contains("[" + category + "] " + id + " = "), id);
                assertEquals(String.valueOf(toml.<Object>get(id)), String.valueOf(e.getValue()), id);
                // For bounded entries, the screen's min and max must match the Range comment in
                // the file.
                if (e.getMin() != null) assertTrue(toml.getComment(id).contains("Range: " + e.getMin() + " ~ " + e.getMax()), id);
            }
        }
        assertEquals(entries(toml), shown.lines().count());
        // 101 is refused, so saving keeps the earlier 15.
        assertFalse(screen.set("control.targetCost", "101"));
        screen.save();
        assertEquals(15, toml().getInt("control.targetCost"));
        assertTrue(screen.set("control.targetCost", "20"));
        screen.save();
        assertEquals(20, toml().getInt("control.targetCost"));
        lookAtZombie(dev);
        ModNetwork.CHANNEL.sendToServer(new SetModePacket(2));
        ModNetwork.CHANNEL.sendToServer(new CastPacket());
        // With targetCost saved at 20, a lock cast in mode 2 takes charge from 100 to 80, which
        // shows the screen edit reaches the server.
        assertEquals(80, HostScene.power(dev, "charge"));
    }
}
