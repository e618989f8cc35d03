// Stand-in for Brigadier's CommandNode: a literal word or an argument, with its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class CommandNode<S> {
    public final String name;
    @Nullable public final ArgumentType<?> type;
    public final Predicate<S> requirement;
    @Nullable public final Command<S> command;
    /**
     * A list keeps same-named children apart, whereas Brigadier merges a same-named child into the
     * existing one.
     */
    public final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, @Nullable ArgumentType<?> type, Predicate<S> requirement, @Nullable Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public boolean canUse(S source) { return requirement.test(source); }
}
