// Stand-in for Brigadier's node builder: children, requirement and command of one node.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    protected Predicate<S> requirement = s -> true;
    protected Command<S> command;

    protected abstract T getThis();

    protected abstract CommandNode<S> newNode();

    public T then(ArgumentBuilder<S, ?> child) {
        // The child is built only in build(), so later changes to it still count, whereas
        // Brigadier's then() builds it at once.
        children.add(child);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public CommandNode<S> build() {
        CommandNode<S> node = newNode();
        for (ArgumentBuilder<S, ?> c : children) node.addChild(c.build());
        return node;
    }
}
