// Stand-in for Brigadier's CommandDispatcher: walks the tree one word at a time. A node the source
// may not use is unknown to it; a literal is tried before an argument.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // Brigadier merges a literal registered twice into one node; here both are kept and the
        // first one matched wins.
        root.children.add(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        // A run of spaces splits here as a single separator, whereas Brigadier fails on a doubled
        // space.
        for (String word : input.trim().split(" +")) {
            node = next(node, word, source, arguments);
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> next(CommandNode<S> node, String word, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        for (CommandNode<S> child : node.children) {
            if (child.type == null && child.name.equals(word) && child.canUse(source)) return child;
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.children) {
            if (child.type == null || !child.canUse(source)) continue;
            try {
                arguments.put(child.name, child.type.parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                failure = e;
            }
        }
        throw failure != null ? failure : new CommandSyntaxException("Unknown command at '" + word + "'");
    }
}
