// Stand-in for Brigadier so that the mod builds and runs here.
// It is not shipped in the mod's jar.

package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String token) throws CommandSyntaxException {
        int n;
        try {
            // Integer.parseInt also accepts a leading plus sign such as "+5", which Brigadier's
            // reader rejects.
            n = Integer.parseInt(token);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected an integer, found '" + token + "'");
        }
        if (n < min) {
            throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + n);
        }
        if (n > max) {
            throw new CommandSyntaxException("Integer must not be more than " + max + ", found " + n);
        }
        return n;
    }
}
