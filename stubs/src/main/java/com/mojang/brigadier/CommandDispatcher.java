// Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs space-separated input against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs input (no leading slash) for the source and returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        // Unlike Brigadier, input is split on single spaces, so no argument can span words, quoted
        // or greedy. A double space gives an empty word.
        for (String word : input.split(" ", -1)) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode && child.getName().equals(word) && child.canUse(source)) {
                    next = child;
                    break;
                }
            }
            CommandSyntaxException argumentError = null;
            if (next == null) {
                for (CommandNode<S> child : node.getChildren()) {
                    if (!(child instanceof ArgumentCommandNode) || !child.canUse(source)) {
                        continue;
                    }
                    StringReader reader = new StringReader(word);
                    try {
                        Object value = ((ArgumentCommandNode<S, ?>) child).getType().parse(reader);
                        if (reader.canRead()) {
                            throw new CommandSyntaxException("Incorrect argument for command");
                        }
                        arguments.put(child.getName(), value);
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        if (argumentError == null) {
                            argumentError = e;
                        }
                    }
                }
            }
            // If no child matched, the first argument parse error found is thrown before the
            // generic message.
            if (next == null) {
                if (argumentError != null) {
                    throw argumentError;
                }
                throw new CommandSyntaxException(node == root
                        ? "Unknown or incomplete command" : "Incorrect argument for command");
            }
            node = next;
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(new CommandContext<>(source, input, arguments));
    }
}
