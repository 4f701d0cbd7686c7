// Stand-in for Brigadier so that the mod builds and runs here.
// It is not shipped in the mod's jar.

package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String token) throws CommandSyntaxException;
}
