// Host part: the console player's integrated client. Keeps the client level in step with the server, runs the client
// tick with the game's own key, wheel and click handling, and renders one recorded frame a tick.
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.edwinmindcraft.apoli.api.ApoliAPI;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

public final class ClientHost {
    /** Ticks at least 50 ms apart by the wall clock, as in the game (the mod times key holds and animations with it). */
    public static boolean realTime = true;
    private static final Map<UUID, AbstractClientPlayer> COPIES = new HashMap<>();
    private static final List<String> drawing = new ArrayList<>();
    private static List<String> lastFrame = List.of();
    private static ServerLevel source;
    private static long lastTickMs;
    private static long frames;

    private ClientHost() {}

    /** Creates the client and posts key mapping registration on the mod bus. */
    public static void start(IEventBus modBus) {
        Minecraft mc = new Minecraft();
        modBus.post(new RegisterKeyMappingsEvent(mc.f_91066_));
    }

    public static Minecraft mc() { return Minecraft.m_91087_(); }

    /** The console player's client joins: a client level over the player's server level, the local player, the game screen. */
    public static void join(ServerPlayer player) {
        Minecraft mc = mc();
        source = player.m_284548_();
        mc.f_91073_ = new ClientLevel(source);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player.m_36316_());
        COPIES.clear();
        COPIES.put(player.m_20148_(), mc.f_91074_);
        sync();
        mc.m_91152_(null);
    }

    public static void leave() {
        Minecraft mc = mc();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc.f_91074_ = null;
        mc.f_91073_ = null;
        COPIES.clear();
        mc.m_91152_(null);
        mc.f_91067_.m_91602_();
    }

    /** The client copy of a server player, or null. */
    public static Entity copyOf(Entity serverEntity) { return serverEntity instanceof ServerPlayer ? COPIES.get(serverEntity.m_20148_()) : null; }

    /** One client tick after a server tick: level in step, tick events around the game's input, then one frame. */
    public static void tick() {
        if (realTime) {
            long wait = lastTickMs + 50 - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            lastTickMs = System.currentTimeMillis();
        }
        Minecraft mc = mc();
        if (mc.f_91073_ != null) sync();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (mc.f_91074_ != null && mc.f_91080_ == null) handleKeybinds(mc);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (mc.f_91074_ == null) return;
        render(mc);
        mc.f_91073_.particles.clear();
    }

    /** The client level's entities: each server player as its client copy (brought up to date), other entities as they are. */
    private static void sync() {
        ClientLevel level = mc().f_91073_;
        level.entities().clear();
        Set<UUID> present = new HashSet<>();
        for (Entity e : source.entities()) {
            if (e instanceof ServerPlayer sp) {
                AbstractClientPlayer copy = COPIES.computeIfAbsent(sp.m_20148_(), id -> new AbstractClientPlayer(level, sp.m_36316_()));
                copyState(sp, copy);
                level.entities().add(copy);
                present.add(sp.m_20148_());
            } else {
                level.entities().add(e);
            }
        }
        COPIES.keySet().retainAll(present);
    }

    private static void copyState(ServerPlayer from, Player to) {
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.f_19854_ = from.f_19854_;
        to.f_19855_ = from.f_19855_;
        to.f_19856_ = from.f_19856_;
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
        to.m_20256_(from.m_20184_());
        to.onGround = from.onGround;
        to.f_19862_ = from.f_19862_;
        to.f_19789_ = from.f_19789_;
        to.spectator = from.spectator;
        for (MobEffectInstance e : List.copyOf(to.m_21220_())) to.m_21195_(e.m_19544_());
        for (MobEffectInstance e : from.m_21220_()) to.m_7292_(e);
        to.m_21153_(from.m_21223_());
        Inventory a = from.m_150109_(), b = to.m_150109_();
        for (int i = 0; i < a.m_6643_(); i++) b.m_6836_(i, a.m_8020_(i).m_41777_());
        b.f_35977_ = a.f_35977_;
        ApoliAPI.getPowerContainer(to).copyFrom(ApoliAPI.getPowerContainer(from));
    }

    /** The game's own key handling with no screen open: hotbar keys, swap, drop, then attack and use. */
    private static void handleKeybinds(Minecraft mc) {
        Options o = mc.f_91066_;
        ServerPlayer sp = Host.consolePlayer();
        for (int i = 0; i < 9; i++) while (o.f_92056_[i].m_90859_()) select(mc, i);
        while (o.f_92093_.m_90859_()) {
            say("swaps hands");
            sp.swapHands();
        }
        while (o.f_92094_.m_90859_()) {
            say("drops the held item");
            sp.tossHeld();
        }
        while (o.f_92096_.m_90859_()) interact("attack");
        while (o.f_92095_.m_90859_()) interact("use");
    }

    /** Selects a hotbar slot on the client and, as the carried-item packet does, on the server. */
    private static void select(Minecraft mc, int slot) {
        mc.f_91074_.m_150109_().f_35977_ = slot;
        Host.consolePlayer().m_150109_().f_35977_ = slot;
        say("selects hotbar slot " + (slot + 1));
    }

    private static void interact(String what) {
        InputEvent.InteractionKeyMappingTriggered e = new InputEvent.InteractionKeyMappingTriggered();
        boolean cancelled = MinecraftForge.EVENT_BUS.post(e);
        say(what + (cancelled ? " cancelled" : "") + (e.shouldSwingHand() ? ", the arm swings" : ""));
    }

    private static void say(String what) { Log.line("[" + mc().f_91074_.m_6302_() + " client] " + what); }

    /** One frame: the level stages (camera at the eyes, partial tick 1), then the GUI overlay; the draws are kept. */
    private static void render(Minecraft mc) {
        drawing.clear();
        Camera camera = new Camera(mc.f_91074_);
        Window w = mc.m_91268_();
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), w.m_85441_() / (float) w.m_85444_(), 0.05F, 768F);
        PoseStack pose = new PoseStack();
        float pitch = (float) Math.toRadians(camera.m_90589_()), yaw = (float) Math.toRadians(camera.m_90590_() + 180);
        pose.m_85850_().m_252922_().rotateX(pitch).rotateY(yaw);
        pose.m_85850_().m_252943_().rotateX(pitch).rotateY(yaw);
        Frustum frustum = new Frustum(pose.m_85850_().m_252922_(), projection);
        Vec3 eye = camera.m_90583_();
        frustum.m_113002_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            drawing.add("stage " + stage);
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, projection, 1.0F, camera, frustum));
        }
        drawing.add("gui");
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics()));
        if (!mc.f_91073_.particles.isEmpty()) drawing.add("particles spawned this tick: " + mc.f_91073_.particles);
        lastFrame = List.copyOf(drawing);
        frames++;
    }

    /** Rendering stand-ins record what they draw here. */
    public static void drew(String what) { drawing.add(what); }

    /** The registered key mapping with that name, or its last part(s) ("mode_menu", "cast", "drop", "swap", "hotbar.1"). */
    public static KeyMapping mapping(String name) {
        String n = name.equals("swap") ? "swapOffhand" : name;
        for (KeyMapping k : mc().f_91066_.mappings) if (k.m_90860_().equals(n) || k.m_90860_().endsWith("." + n)) return k;
        throw new IllegalArgumentException("No key mapping " + name + "; see keys");
    }

    /** Every registered key mapping: name, bound key and category, translated. */
    public static String keys() {
        StringBuilder sb = new StringBuilder();
        for (KeyMapping k : mc().f_91066_.mappings) {
            String key = k.type() == InputConstants.Type.MOUSE ? "mouse button " + k.key() : k.key() > 32 && k.key() < 97 ? String.valueOf((char) k.key()) : "key " + k.key();
            sb.append(k.m_90860_()).append(" (").append(Component.m_237115_(k.m_90860_()).getString()).append(") = ").append(key)
                    .append(", category ").append(k.m_90858_()).append(" (").append(Component.m_237115_(k.m_90858_()).getString()).append(")\n");
        }
        return sb.toString();
    }

    /** The key bound to the mapping goes down (a click queued, if its context is active) or up; then InputEvent.Key. */
    public static void key(String mapping, boolean down) {
        KeyMapping k = mapping(mapping);
        if (k.type() != InputConstants.Type.KEYSYM) throw new IllegalArgumentException(mapping + " is a mouse button: use click");
        if (!down || k.active()) k.press(down);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(k.key(), 0, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE));
    }

    /** Moves the cursor to GUI pixels (x, y); while the game holds the mouse grabbed the cursor stays at the centre. */
    public static void mouse(double x, double y) {
        Minecraft mc = mc();
        if (mc.f_91067_.m_91600_()) {
            Log.line("[client] the mouse is grabbed by the game, the cursor stays at the centre");
            return;
        }
        Window w = mc.m_91268_();
        mc.f_91067_.moveTo(x * w.m_85443_() / w.m_85445_(), y * w.m_85444_() / w.m_85446_());
    }

    /** A left or right mouse click (press, then release), as the game routes it. */
    public static void click(boolean left) {
        Minecraft mc = mc();
        int button = left ? GLFW.GLFW_MOUSE_BUTTON_LEFT : GLFW.GLFW_MOUSE_BUTTON_RIGHT;
        KeyMapping key = left ? mc.f_91066_.f_92096_ : mc.f_91066_.f_92095_;
        for (int action : new int[] {GLFW.GLFW_PRESS, GLFW.GLFW_RELEASE}) {
            if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action))) continue;
            Screen screen = mc.f_91080_;
            if (action == GLFW.GLFW_RELEASE) {
                key.m_7249_(false);
            } else if (screen != null) {
                boolean cancelled = MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen));
                if (left && screen instanceof AbstractContainerScreen<?> cs && cs.getSlotUnderMouse() != null) {
                    int slot = cs.getSlotUnderMouse().m_150661_();
                    say("clicks inventory slot " + slot + (cancelled ? ": cancelled" : ""));
                    if (!cancelled) Host.consolePlayer().f_36095_.clicked(slot, Host.consolePlayer());
                }
            } else if (!mc.f_91067_.m_91600_()) {
                mc.f_91067_.m_91601_();
            } else if (mc.f_91074_ != null) {
                key.press(true);
            }
        }
    }

    /** The wheel: with no screen, InputEvent.MouseScrollingEvent, then (uncancelled) the hotbar moves one slot. */
    public static void scroll(double delta) {
        Minecraft mc = mc();
        if (mc.f_91080_ != null || mc.f_91074_ == null || delta == 0) return;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta))) return;
        select(mc, Math.floorMod(mc.f_91074_.m_150109_().f_35977_ - (int) Math.signum(delta), 9));
    }

    /** Opens the inventory screen with the mouse over that menu slot (null: over none). */
    public static void openInventory(Integer hoveredSlot) {
        Minecraft mc = mc();
        InventoryScreen screen = new InventoryScreen(mc.f_91074_);
        screen.hover(hoveredSlot);
        mc.m_91152_(screen);
    }

    public static void closeScreen() { mc().m_91152_(null); }

    /** The Mods list's Config button: the mod's config screen factory, shown; null when the mod registered none. */
    public static Screen openConfig() {
        Minecraft mc = mc();
        Supplier<?> factory = ModLoadingContext.get().extensions.get(ConfigScreenHandler.ConfigScreenFactory.class);
        if (factory == null) return null;
        Screen screen = ((ConfigScreenHandler.ConfigScreenFactory) factory.get()).screenFunction().apply(mc, mc.f_91080_);
        mc.m_91152_(screen);
        return screen;
    }

    /** What the last frame drew, one line each, after a line on the screen and the mouse. */
    public static String frame() {
        Minecraft mc = mc();
        StringBuilder sb = new StringBuilder(String.format(Locale.ROOT, "frame %d: screen %s, mouse %s\n", frames,
                mc.f_91080_ == null ? "none" : mc.f_91080_.m_96636_().getString(),
                mc.f_91067_.m_91600_() ? "grabbed" : String.format(Locale.ROOT, "free at %.1f,%.1f (GUI)",
                        mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_(),
                        mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_())));
        lastFrame.forEach(l -> sb.append(l).append('\n'));
        return sb.toString();
    }
}
