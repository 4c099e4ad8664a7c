// Host part: the stand-in game. Loads the mod as Forge does (mods.toml, @Mod, subscribers, lifecycle), runs one server with
// a flat overworld, joins and parts players with their origin's powers, and ticks server then client.
package host;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import io.github.edwinmindcraft.apoli.api.ApoliAPI;
import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;
import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;
import io.github.edwinmindcraft.apoli.api.power.configuration.ConfiguredPower;
import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Host {
    public static final String CONSOLE_PLAYER = "Dev";
    private record Saved(CompoundTag data, Map<ResourceLocation, Integer> powers, Inventory inventory) {}

    private static String modId;
    private static Path dataRoot;
    private static MinecraftServer server;
    private static final Map<String, ConfiguredPower<IDynamicFeatureConfiguration, PowerFactory<IDynamicFeatureConfiguration>>> POWERS = new HashMap<>();
    private static final Map<String, List<String>> ORIGINS = new HashMap<>();
    private static final Map<String, Integer> PERMISSIONS = new HashMap<>();
    private static final Map<String, Saved> SAVED = new HashMap<>();
    /** The mod's @Mod.EventBusSubscriber classes, registered on their bus in this order. */
    public static final List<Class<?>> SUBSCRIBERS = new java.util.ArrayList<>();

    private Host() {}

    public static String modId() { return modId; }

    public static MinecraftServer server() { return server; }

    public static ServerPlayer player(String name) { return server.m_6846_().m_11255_(name); }

    public static ServerPlayer consolePlayer() { return server == null ? null : player(CONSOLE_PLAYER); }

    public static Entity clientCopy(Entity e) { return ClientHost.copyOf(e); }

    /** The first player to join has level 4, the others 0. */
    public static int permission(ServerPlayer p) { return PERMISSIONS.getOrDefault(p.m_6302_(), 0); }

    /** Loads the mod as Forge does, then starts the integrated server. */
    public static void start() throws Exception {
        if (modId != null) return;
        URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        Config mods;
        try (InputStream in = toml.openStream()) {
            mods = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        List<Config> list = mods.get("mods");
        modId = list.get(0).get("modId");
        Log.line("[loader] loading mod " + modId + " " + list.get(0).get("version"));
        Lang.load(modId);
        ModList.get().loaded.add(modId);
        dataRoot = Path.of(toml.toURI()).getParent().getParent();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Class<?> entry = null;
        List<Class<?>> subscribers = SUBSCRIBERS;
        try (Stream<Path> files = Files.walk(dataRoot)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = dataRoot.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> c = Class.forName(name, false, Host.class.getClassLoader());
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) entry = c;
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && sub.modid().equals(modId) && List.of(sub.value()).contains(Dist.CLIENT)) subscribers.add(c);
            }
        }
        if (entry == null) throw new IllegalStateException("No @Mod class for " + modId);
        entry.getDeclaredConstructor().newInstance();
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // One RegisterEvent with no registry key is posted here, unlike Forge, which fires a
        // separate RegisterEvent for each registry, each carrying that registry's key.
        modBus.post(new RegisterEvent());
        ModLoadingContext.get().configs.forEach(e -> ConfigFiles.register(modId, e.getKey(), e.getValue(), modBus));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        ClientHost.start(modBus);
        startServer();
    }

    /** Starts a new server (the players of a running one leave first): commands, data, ServerStartedEvent. */
    public static void startServer() {
        if (server != null) List.copyOf(server.m_6846_().m_11314_()).forEach(p -> leave(p.m_6302_()));
        // Players who left keep their persistent data, power values and inventory only in these
        // in-memory maps, and each new server drops them here. Vanilla instead writes player data
        // to the world's playerdata files and reads it back when the player logs in again.
        SAVED.clear();
        PERMISSIONS.clear();
        server = new MinecraftServer();
        ServerLifecycleHooks.current = server;
        VanillaCommands.register(server.m_129892_().m_82094_());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        reload();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        Log.line("[server] started: a flat overworld, solid below y " + net.minecraft.world.level.Level.GROUND);
    }

    /** Reads the origins and powers of the data packs, then posts AddReloadListenerEvent. */
    static void reload() {
        POWERS.clear();
        ORIGINS.clear();
        try (Stream<Path> files = Files.walk(dataRoot.resolve("data"))) {
            for (Path f : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                Path rel = dataRoot.resolve("data").relativize(f);
                String ns = rel.getName(0).toString(), kind = rel.getName(1).toString();
                String id = ns + ":" + rel.subpath(2, rel.getNameCount()).toString().replaceAll("\\.json$", "");
                JsonObject o = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                if (kind.equals("powers")) {
                    POWERS.put(id, new ConfiguredPower<>(new ResourceLocation(id), o.get("min").getAsInt(), o.get("max").getAsInt(),
                            o.has("start_value") ? o.get("start_value").getAsInt() : o.get("min").getAsInt()));
                } else if (kind.equals("origins")) {
                    ORIGINS.put(id, o.getAsJsonArray("powers").asList().stream().map(JsonElement::getAsString).toList());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        MinecraftForge.EVENT_BUS.post(new AddReloadListenerEvent());
    }

    /** Joins a player, with the mod's origin (origin null: none); what it had when it left comes back. */
    public static ServerPlayer join(String name, String origin) {
        ServerLevel level = server.m_129783_();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(id, name));
        PERMISSIONS.putIfAbsent(name, PERMISSIONS.isEmpty() ? 4 : 0);
        p.m_6034_(0.5, net.minecraft.world.level.Level.GROUND, 0.5);
        IPowerContainer powers = ApoliAPI.getPowerContainer(p);
        if (origin != null) {
            List<String> granted = ORIGINS.get(origin);
            if (granted == null) throw new IllegalArgumentException("Unknown origin " + origin + "; known: " + ORIGINS.keySet());
            for (String power : granted) powers.grant(POWERS.get(power));
        }
        Saved saved = SAVED.remove(name);
        if (saved != null) {
            p.getPersistentData().m_128391_(saved.data);
            saved.powers.forEach((k, v) -> { if (powers.hasPower(k)) powers.values().put(k, v); });
            p.m_150109_().copyFrom(saved.inventory);
        } else {
            p.m_150109_().m_6836_(0, new ItemStack(Items.DIAMOND_SWORD, 1));
            p.m_150109_().m_6836_(1, new ItemStack(Items.APPLE, 16));
        }
        level.addFreshEntity(p);
        server.m_6846_().m_11314_().add(p);
        if (name.equals(CONSOLE_PLAYER)) ClientHost.join(p);
        Log.line("[server] " + name + " logged in" + (origin != null ? " with origin " + origin : " without an origin"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    public static void leave(String name) {
        ServerPlayer p = player(name);
        if (p == null) throw new IllegalArgumentException("No player " + name);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        Inventory inv = new Inventory(p);
        inv.copyFrom(p.m_150109_());
        SAVED.put(name, new Saved(p.getPersistentData().m_6426_(), new HashMap<>(ApoliAPI.getPowerContainer(p).values()), inv));
        server.m_6846_().m_11314_().remove(p);
        server.m_129783_().removeEntity(p);
        if (name.equals(CONSOLE_PLAYER)) ClientHost.leave();
        Log.line("[server] " + name + " logged out");
    }

    /** One game tick of the server, then of the console player's client. */
    public static void tick() {
        ServerLevel level = server.m_129783_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        level.gameTime++;
        for (Entity e : List.copyOf(level.entities())) {
            if (!(e instanceof ServerPlayer) && !e.m_213877_()) e.tick();
        }
        for (ServerPlayer p : List.copyOf(server.m_6846_().m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            p.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        // Config files are checked again only every 20 game ticks, on the ticking thread, and only
        // while ticks run. Forge instead has night-config watch its config files for changes on a
        // watcher thread of its own.
        if (level.gameTime % 20 == 0) ConfigFiles.poll();
        ClientHost.tick();
    }
}
