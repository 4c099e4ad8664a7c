// Stand-in for Minecraft's command source: who runs a command, where, with which permission level, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Entity entity;
    private final Vec3 pos;
    private final Level level;
    private final int permission;
    private final String name;
    private final boolean silent;

    public CommandSourceStack(Entity entity, Vec3 pos, Level level, int permission, String name) {
        this(entity, pos, level, permission, name, false);
    }

    private CommandSourceStack(Entity entity, Vec3 pos, Level level, int permission, String name, boolean silent) {
        this.entity = entity;
        this.pos = pos;
        this.level = level;
        // A server player given level 0 gets the level host.Host returns for them instead;
        // Minecraft keeps the level as passed.
        this.permission = entity instanceof ServerPlayer p && permission == 0 ? host.Host.permission(p) : permission;
        this.name = name;
        this.silent = silent;
    }

    public CommandSourceStack m_81324_() { return new CommandSourceStack(entity, pos, level, permission, name, true); }

    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(entity, pos, this.level, Math.max(level, permission), name, silent); }

    public boolean m_6761_(int level) { return permission >= level; }

    @Nullable
    public Entity m_81373_() { return entity; }

    @Nullable
    public ServerPlayer m_230896_() { return entity instanceof ServerPlayer p ? p : null; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("Only a player can run this command");
    }

    public Vec3 m_81371_() { return pos; }

    public ServerLevel m_81372_() { return (ServerLevel) level; }

    public MinecraftServer m_81377_() { return level.m_7654_(); }

    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        // Feedback only goes to the host log and broadcast is ignored; Minecraft sends it to the
        // source and may tell operators.
        if (!silent) host.Log.line("[" + name + " feedback] " + message.get().getString());
    }

    public void m_81352_(Component message) {
        if (!silent) host.Log.line("[" + name + " error] " + message.getString());
    }
}
