// Stand-in for Brigadier so that the mod builds and runs here.
// It is not shipped in the mod's jar.

package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Brigadier, this stub strips one leading slash, splits the line on whitespace and takes
 * the first child that matches, in registration order, with no backtracking.
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public CommandDispatcher() {
    }

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.startsWith("/") ? input.substring(1) : input;
        String trimmed = line.trim();
        if (trimmed.isEmpty()) {
            throw new CommandSyntaxException("Unknown command");
        }
        String[] tokens = trimmed.split("\\s+");
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<ArgumentBuilder<S, ?>> level = roots;
        ArgumentBuilder<S, ?> current = null;
        for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i];
            ArgumentBuilder<S, ?> found = null;
            CommandSyntaxException parseError = null;
            for (ArgumentBuilder<S, ?> child : level) {
                if (child instanceof LiteralArgumentBuilder<?> literal) {
                    if (literal.getLiteral().equals(token)) {
                        found = child;
                    }
                } else if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    try {
                        Object value = argument.getType().parse(token);
                        arguments.put(argument.getName(), value);
                        found = child;
                    } catch (CommandSyntaxException e) {
                        if (parseError == null) {
                            parseError = e;
                        }
                    }
                }
                if (found != null) {
                    break;
                }
            }
            if (found == null) {
                if (parseError != null) {
                    throw parseError;
                }
                throw new CommandSyntaxException("Unknown command: " + line);
            }
            // Brigadier skips a node whose requirement fails, which gives an unknown-command
            // error; this stub reports a permission error instead.
            if (!found.getRequirement().test(source)) {
                String soFar = String.join(" ", List.of(tokens).subList(0, i + 1));
                throw new CommandSyntaxException("You do not have permission to use '" + soFar + "'");
            }
            current = found;
            level = found.getChildren();
        }
        Command<S> command = current.getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Incomplete command: " + line);
        }
        return command.run(new CommandContext<>(source, arguments));
    }
}
