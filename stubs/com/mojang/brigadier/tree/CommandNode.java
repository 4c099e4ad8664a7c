// Stand-in for Brigadier's command node: a literal word or a typed argument, its requirement, command and children.
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

public class CommandNode<S> {
    public final String name;
    /** Null for a literal. */
    public final ArgumentType<?> type;
    public final Predicate<S> requirement;
    public Command<S> command;
    public final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    /** Adds a child; a literal of the same name is merged into the existing one. Literals are kept first. */
    public void addChild(CommandNode<S> node) {
        for (CommandNode<S> c : children) {
            if (c.type == null && node.type == null && c.name.equals(node.name)) {
                if (node.command != null) c.command = node.command;
                node.children.forEach(c::addChild);
                return;
            }
        }
        if (node.type == null) {
            int i = 0;
            while (i < children.size() && children.get(i).type == null) i++;
            children.add(i, node);
        } else children.add(node);
    }
}
