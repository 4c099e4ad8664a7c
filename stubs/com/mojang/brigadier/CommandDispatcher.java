// Stand-in for Brigadier's dispatcher: a tree of registered commands, parsed space-separated and run.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "No command matches that line, or it stops short";
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the input (no leading slash) against the tree and runs the command it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> end = parse(root, new StringReader(input), source, args);
        return end.command.run(new CommandContext<>(source, args));
    }

    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node != root && node.command != null) return node;
            throw new CommandSyntaxException(UNKNOWN);
        }
        if (node != root) {
            if (reader.peek() != ' ') throw new CommandSyntaxException("An argument must end at a space or at the end of the line");
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        boolean deep = false;
        // Children are tried in the order they were added, and the first one that parses through
        // to a command wins. Brigadier instead parses every relevant child and keeps the best
        // result, and a literal that matches the input shuts out its sibling arguments.
        for (CommandNode<S> child : node.children) {
            if (!child.requirement.test(source)) continue;
            reader.setCursor(start);
            if (child.type == null) {
                int end = start + child.name.length();
                if (!reader.getString().startsWith(child.name, start)
                        || end < reader.getString().length() && reader.getString().charAt(end) != ' ') continue;
                reader.setCursor(end);
            } else {
                try {
                    Object value = child.type.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ')
                        throw new CommandSyntaxException("An argument must end at a space or at the end of the line");
                    args.put(child.name, value);
                } catch (CommandSyntaxException e) {
                    if (error == null) error = e;
                    continue;
                }
            }
            try {
                return parse(child, reader, source, args);
            } catch (CommandSyntaxException e) {
                if (!deep) error = e;
                deep = true;
                // The shared map keeps only the values on the path that succeeds.
                if (child.type != null) args.remove(child.name);
            }
        }
        throw error != null ? error : new CommandSyntaxException(UNKNOWN);
    }
}
