// Host part: the few vanilla commands a player needs to set a scene (summon, setblock, tp, damage, weather, effect, function, reload, playsound, team, gamemode).
package host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

/**
 * Each command takes its whole argument text split at whitespace, not the game's typed arguments,
 * so quoted text and NBT containing spaces are not understood.
 */
final class VanillaCommands {
    private interface Body {
        int run(CommandSourceStack src, String[] a) throws CommandSyntaxException;
    }

    private static final Pattern MOTION = Pattern.compile("Motion:\\[([-0-9.eE]+)d?,([-0-9.eE]+)d?,([-0-9.eE]+)d?]");

    private VanillaCommands() {}

    static void register(CommandDispatcher<CommandSourceStack> d) {
        add(d, "summon", VanillaCommands::summon);
        add(d, "setblock", (s, a) -> {
            BlockPos pos = BlockPos.m_274561_(coord(s, a[0], 0), coord(s, a[1], 1), coord(s, a[2], 2));
            try {
                // The block is always placed this way, and any destroy, keep or replace mode after
                // it is ignored.
                s.m_81372_().m_7731_(pos, BlockSpec.parse(a[3]), 3);
            } catch (IllegalArgumentException e) {
                throw new CommandSyntaxException(e.getMessage());
            }
            s.m_288197_(() -> Component.m_237113_("Block " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + " replaced"), true);
            return 1;
        });
        add(d, "tp", (s, a) -> {
            Entity e = entity(s, a[0]);
            e.m_6034_(coord(s, a[1], 0), coord(s, a[2], 1), coord(s, a[3], 2));
            if (a.length >= 6) {
                e.m_146922_(Float.parseFloat(a[4]));
                e.m_146926_(Float.parseFloat(a[5]));
            }
            s.m_288197_(() -> Component.m_237113_(e.m_7755_().getString() + " now stands at " + e.m_20182_()), true);
            return 1;
        });
        add(d, "damage", (s, a) -> {
            // Unlike the game, which wants a damage type before "by", this takes "by <entity>"
            // right after the amount and has no damage type.
            Entity by = a.length >= 4 && a[2].equals("by") ? entity(s, a[3]) : null;
            if (!(entity(s, a[0]) instanceof LivingEntity target)) throw new CommandSyntaxException("Target is not living");
            boolean hurt = target.m_6469_(new DamageSource(by), Float.parseFloat(a[1]));
            if (!hurt) throw new CommandSyntaxException("No damage taken: the target cannot be hurt, or the hit was stopped");
            s.m_288197_(() -> Component.m_237113_(target.m_7755_().getString() + " took " + a[1] + " damage"), true);
            return 1;
        });
        add(d, "weather", (s, a) -> {
            // Only clear and rain are known, and any duration is ignored; the game also has
            // thunder.
            if (!a[0].equals("clear") && !a[0].equals("rain")) throw new CommandSyntaxException("Unknown weather " + a[0]);
            s.m_81372_().raining = a[0].equals("rain");
            s.m_288197_(() -> Component.m_237113_("Weather from now on: " + a[0]), true);
            return 1;
        });
        add(d, "effect", (s, a) -> {
            if (!a[0].equals("give") || a.length < 4) throw new CommandSyntaxException("Usage: effect give <target> <effect> <seconds> [amplifier]");
            if (!(entity(s, a[1]) instanceof LivingEntity target)) throw new CommandSyntaxException("Target is not living");
            MobEffect effect = MobEffects.ALL.stream().filter(m -> m.id().equals(new ResourceLocation(a[2]))).findFirst()
                    .orElseThrow(() -> new CommandSyntaxException("No effect called " + a[2]));
            target.m_7292_(new MobEffectInstance(effect, Integer.parseInt(a[3]) * 20, a.length > 4 ? Integer.parseInt(a[4]) : 0));
            s.m_288197_(() -> Component.m_237113_(target.m_7755_().getString() + " now has " + a[2]), true);
            return 1;
        });
        add(d, "function", (s, a) -> {
            ResourceLocation id = new ResourceLocation(a[0]);
            String path = "data/" + id.m_135827_() + "/functions/" + id.m_135815_() + ".mcfunction";
            int n = 0;
            try (InputStream in = VanillaCommands.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) throw new CommandSyntaxException("No function called " + id);
                for (String line : new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines().toList()) {
                    if (line.isBlank() || line.startsWith("#")) continue;
                    s.m_81377_().m_129892_().m_230957_(s, line.trim());
                    n++;
                }
            } catch (java.io.IOException e) {
                throw new CommandSyntaxException(e.toString());
            }
            int count = n;
            s.m_288197_(() -> Component.m_237113_("Function " + id + " ran " + count + " commands"), false);
            return n;
        });
        d.register(Commands.m_82127_("reload").requires(s -> s.m_6761_(2)).executes(c -> {
            Host.reload();
            c.getSource().m_288197_(() -> Component.m_237113_("Reading the data packs again"), true);
            return 1;
        }));
        add(d, "playsound", (s, a) -> {
            Entity target = entity(s, a[2]);
            // No sound is played, unlike in the game; only a log line naming the target is
            // written.
            Log.line("[" + target.m_7755_().getString() + " hears] " + a[0]);
            return 1;
        });
        add(d, "team", (s, a) -> {
            Scoreboard board = s.m_81377_().m_129896_();
            String who = a[0].equals("add") ? a[1] : entity(s, a[a[0].equals("join") ? 2 : 1]).m_6302_();
            String done = switch (a[0]) {
                case "add" -> board.addTeam(who) ? "Made team " + who : null;
                case "join" -> board.joinTeam(who, a[1]) ? who + " is now in team " + a[1] : null;
                case "leave" -> board.leaveTeam(who) ? who + " is in no team now" : null;
                default -> throw new CommandSyntaxException("Usage: team add <team> | join <team> <player> | leave <player>");
            };
            if (done == null) throw new CommandSyntaxException("Nothing to change: team " + String.join(" ", a));
            s.m_288197_(() -> Component.m_237113_(done), true);
            return 1;
        });
        add(d, "gamemode", (s, a) -> {
            // Only survival and spectator are accepted, where the game also has creative and
            // adventure.
            if (!a[0].matches("survival|spectator") || !(entity(s, a[1]) instanceof Player p))
                throw new CommandSyntaxException("Usage: gamemode survival|spectator <player>");
            p.spectator = a[0].equals("spectator");
            s.m_288197_(() -> Component.m_237113_(p.m_6302_() + " plays in " + a[0] + " mode now"), true);
            return 1;
        });
    }

    private static void add(CommandDispatcher<CommandSourceStack> d, String name, Body body) {
        d.register(Commands.m_82127_(name).requires(s -> s.m_6761_(2)).then(Commands.m_82129_("args", StringArgumentType.greedyString())
                .executes(c -> {
                    try {
                        return body.run(c.getSource(), c.getArgument("args", String.class).trim().split("\\s+"));
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        throw new CommandSyntaxException("Arguments missing or wrong for " + name);
                    }
                })));
    }

    private static int summon(CommandSourceStack s, String[] a) throws CommandSyntaxException {
        EntityType<?> type = EntityType.BY_ID.get(new ResourceLocation(a[0]));
        if (type == null || type == EntityType.PLAYER) throw new CommandSyntaxException("No entity type called " + a[0]);
        ServerLevel level = s.m_81372_();
        Entity e = type.create(level);
        Vec3 p = s.m_81371_();
        e.m_6034_(a.length > 3 ? coord(s, a[1], 0) : p.f_82479_, a.length > 3 ? coord(s, a[2], 1) : p.f_82480_, a.length > 3 ? coord(s, a[3], 2) : p.f_82481_);
        // Of the NBT only a Motion list is read, and every other tag is ignored, while the game
        // applies all of it.
        Matcher m = MOTION.matcher(String.join("", a));
        if (m.find()) e.m_20334_(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)));
        if (e instanceof LivingEntity l && (e.m_20184_().f_82479_ != 0 || e.m_20184_().f_82481_ != 0)) l.walk = new Vec3(e.m_20184_().f_82479_, 0, e.m_20184_().f_82481_);
        level.addFreshEntity(e);
        s.m_288197_(() -> Component.m_237113_("Spawned " + a[0] + " with UUID " + e.m_20148_()), true);
        return 1;
    }

    private static double coord(CommandSourceStack s, String v, int axis) {
        Vec3 p = s.m_81371_();
        double base = axis == 0 ? p.f_82479_ : axis == 1 ? p.f_82480_ : p.f_82481_;
        // Only absolute and "~" values are read; the game's "^" local coordinates fail here as
        // wrong arguments.
        return v.startsWith("~") ? base + (v.length() > 1 ? Double.parseDouble(v.substring(1)) : 0) : Double.parseDouble(v);
    }

    private static Entity entity(CommandSourceStack s, String sel) throws CommandSyntaxException {
        return net.minecraft.commands.arguments.EntityArgument.resolve(s, sel);
    }
}
