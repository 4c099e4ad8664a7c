// Stand-in for Minecraft's entity argument: @s, a player name or an entity UUID.
package net.minecraft.commands.arguments;

import java.util.UUID;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    @Override
    public String parse(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        if (m_91452_(ctx, name) instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("That target is not a player");
    }

    public static Entity m_91452_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return resolve(ctx.getSource(), ctx.getArgument(name, String.class));
    }

    /** Host use: the entity a selector names, seen from the source. */
    public static Entity resolve(CommandSourceStack src, String sel) throws CommandSyntaxException {
        Entity found;
        // Only @s, a 36-character UUID or an online player's name is understood; Minecraft's
        // selectors such as @p, @e and bracketed options are not.
        if (sel.equals("@s")) found = src.m_81373_();
        else if (sel.length() == 36 && sel.charAt(8) == '-') found = src.m_81372_().m_8791_(UUID.fromString(sel));
        else found = src.m_81377_().m_6846_().m_11255_(sel);
        if (found == null) throw new CommandSyntaxException("No entity matches that target");
        return found;
    }

    /** Host use: the entity a selector names, seen from the entity, or null. */
    public static Entity resolveOrNull(Entity from, String sel) {
        try {
            return resolve(from.m_20203_(), sel);
        } catch (CommandSyntaxException e) {
            return null;
        }
    }
}
