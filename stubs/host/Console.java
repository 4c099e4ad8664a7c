// Host part: the console start command. Starts the host with the mod, joins Dev with the mod's origin, then reads lines
// from standard input and acts as the player would; what the players are told and the mod's packets are printed.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.github.edwinmindcraft.apoli.api.ApoliAPI;
import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;

import me.shedaniel.clothconfig2.gui.ConfigScreen;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Score;

public final class Console {
    private static String as = Host.CONSOLE_PLAYER;
    private static ConfigScreen config;
    /** Other players' open inventory screens: the hovered slot (null: none hovered). */
    private static final Map<String, Integer> OPEN = new java.util.HashMap<>();

    private Console() {}

    public static void main(String[] args) throws Exception {
        Host.start();
        Host.join(Host.CONSOLE_PLAYER, origin());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            try {
                run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
        }
        System.exit(0);
    }

    static String origin() { return Host.modId() + ":" + Host.modId(); }

    /** One console line. */
    public static void run(String line) {
        String[] a = line.split("\\s+");
        ServerPlayer me = Host.player(as);
        if (me != null && !as.equals(Host.CONSOLE_PLAYER) && playerInput(me, a)) return;
        switch (a[0]) {
            case "join" -> Host.join(a[1], a.length > 2 && a[2].equals("none") ? null : a.length > 2 ? a[2] : origin());
            case "leave" -> Host.leave(a[1]);
            case "as" -> as = a[1];
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) Host.tick();
            }
            case "key" -> ClientHost.key(a[1], a[2].equals("down"));
            case "keys" -> System.out.print(ClientHost.keys());
            case "mouse" -> ClientHost.mouse(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "click" -> ClientHost.click(a[1].equals("left"));
            case "scroll" -> ClientHost.scroll(Double.parseDouble(a[1]));
            case "move" -> me.walk = new Vec3(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "inventory" -> ClientHost.openInventory(a.length > 1 ? Integer.parseInt(a[1]) : null);
            case "close" -> ClientHost.closeScreen();
            case "config" -> config(a);
            case "state" -> state(a.length > 1 ? net.minecraft.commands.arguments.EntityArgument.resolveOrNull(me, a[1]) : me, a.length == 1);
            case "screen" -> System.out.println(ClientHost.frame());
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown console command: " + a[0]);
                int r = Host.server().m_129892_().m_230957_(me.m_20203_(), line);
                System.out.println("= " + r);
            }
        }
    }

    /**
     * Another player than Dev has no client here: what his game sends the server for the drop, swap and hotbar keys and
     * for a left click on the hovered slot of his open inventory. False for a line that stays with Dev's client.
     */
    private static boolean playerInput(ServerPlayer p, String[] a) {
        String name = p.m_6302_();
        switch (a[0]) {
            case "key" -> {
                if (!a[1].matches("drop|swap|hotbar\\.[1-9]")) return false;
                if (!a[2].equals("down")) return true;
                Log.line("[" + name + "] presses " + a[1] + ", sent to the server");
                switch (a[1]) {
                    case "drop" -> p.tossHeld();
                    case "swap" -> p.swapHands();
                    default -> p.m_150109_().f_35977_ = Integer.parseInt(a[1].substring("hotbar.".length())) - 1;
                }
            }
            case "inventory" -> OPEN.put(name, a.length > 1 ? Integer.parseInt(a[1]) : null);
            case "close" -> OPEN.remove(name);
            case "click" -> {
                Integer slot = OPEN.get(name);
                if (!a[1].equals("left") || slot == null)
                    throw new IllegalArgumentException(name + " clicks nothing: open his inventory over a slot (inventory <slot>) and click left");
                Log.line("[" + name + "] clicks inventory slot " + slot);
                p.f_36095_.clicked(slot, p);
            }
            default -> { return false; }
        }
        return true;
    }

    private static void config(String[] a) {
        if (a.length == 1) {
            config = (ConfigScreen) ClientHost.openConfig();
            System.out.println(config == null ? "No config screen (Cloth Config absent)" : config.describe());
        } else if (config == null) {
            throw new IllegalStateException("Open the config screen first: config");
        } else if (a[1].equals("save")) {
            config.save();
            ClientHost.closeScreen();
            config = null;
            System.out.println("Saved; back in the game");
        } else {
            System.out.println(config.set(a[1], a[2]) ? a[1] + " = " + a[2] : "Refused: " + a[1] + " " + a[2]);
        }
    }

    private static void state(Entity e, boolean nearby) {
        if (e == null) throw new IllegalArgumentException("No such entity");
        System.out.println(e + " motion " + e.m_20184_() + " yaw " + e.m_146908_() + " pitch " + e.m_146909_());
        if (e instanceof LivingEntity l) System.out.println("  health " + l.m_21223_() + " effects " + l.m_21220_());
        if (e instanceof ServerPlayer p) System.out.println("  hotbar slot " + (p.m_150109_().f_35977_ + 1) + " holds " + p.m_21205_()
                + ", offhand " + p.m_150109_().m_8020_(40) + ", carried " + p.f_36095_.m_142621_());
        IPowerContainer powers = ApoliAPI.getPowerContainer(e);
        if (powers != null) System.out.println("  powers " + powers.values());
        for (Map.Entry<Objective, Score> s : e.m_9236_().m_6188_().scoresOf(e.m_6302_()).entrySet())
            System.out.println("  score " + s.getKey().m_83471_() + " = " + s.getValue().m_83400_());
        if (!nearby) return;
        for (Entity o : e.m_9236_().entities()) if (o != e && o.m_20280_(e) < 64 * 64) System.out.println("  nearby " + o);
    }
}
