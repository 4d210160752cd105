// Stand-in for Mojang Brigadier's ArgumentType: parses one space-free word of a command.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The type of a command argument. */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
