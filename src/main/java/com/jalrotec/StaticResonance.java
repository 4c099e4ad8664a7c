/*
 * Wires the mod into Forge at load time. The constructor attaches the item register and the COMMON
 * config spec to the mod event bus, and three nested subscribers take over from there. CommonSetup
 * registers the network channel on both sides. ClientSetup adds the two key mappings and, only
 * when Cloth Config is loaded, the config screen. CastKey turns cast key presses into packets on
 * each client tick, and those packets depend on the channel that CommonSetup registered earlier in
 * loading.
 */
package com.jalrotec;

import com.jalrotec.client.ModKeyBindings;
import com.jalrotec.client.ui.ClothConfigGate;
import com.jalrotec.config.SrConfig;
import com.jalrotec.network.CastPacket;
import com.jalrotec.network.ModNetwork;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Mod entry: joins the item register, the common config, the packets, the key mappings and the
 * config screen.
 */
@Mod("static_resonance")
public final class StaticResonance {

    public StaticResonance() {
        // A deferred register only takes effect when it is attached to this mod bus during
        // construction, before the registry events fire.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        // COMMON specs are loaded on both client and server, so server logic and
        // ScanOutlinePacket's see-through flag read the same values.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SrConfig.COMMON_SPEC);
    }

    @Mod.EventBusSubscriber(modid = "static_resonance", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class CommonSetup {
        private CommonSetup() {}

        /** Registers the packets once, on both sides. */
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // Setup listeners may run in parallel, so channel registration is queued to run on the
            // main thread afterwards.
            event.enqueueWork(ModNetwork::register);
        }
    }

    @Mod.EventBusSubscriber(modid = "static_resonance", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ClientSetup {
        private ClientSetup() {}

        @SubscribeEvent
        public static void onKeys(RegisterKeyMappingsEvent event) {
            // CAST is also the mapping that CastKey polls below.
            event.register(ModKeyBindings.MODE_MENU);
            event.register(ModKeyBindings.CAST);
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // The config screen needs Cloth Config; without it the mod runs with the TOML file alone.
            if (ModList.get().isLoaded("cloth_config")) {
                ClothConfigGate.register();
            }
        }
    }

    /**
     * With no bus argument this subscriber sits on the game event bus, where client ticks are
     * posted.
     */
    @Mod.EventBusSubscriber(modid = "static_resonance", value = Dist.CLIENT)
    public static final class CastKey {
        private CastKey() {}

        /** Each queued click of the cast key sends one cast. */
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client ticks post both a START and an END phase; keeping only END drains the key
            // once per tick rather than twice.
            if (event.phase != TickEvent.Phase.END) return;
            while (ModKeyBindings.CAST.m_90859_()) {
                ModNetwork.CHANNEL.sendToServer(new CastPacket());
            }
        }
    }
}
