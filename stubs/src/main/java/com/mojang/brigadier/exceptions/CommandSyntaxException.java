// Stand-in for Mojang Brigadier's CommandSyntaxException: a parse or argument error, with the
// position in the input where it was found.
package com.mojang.brigadier.exceptions;

import org.jspecify.annotations.Nullable;

/** A command that can't be parsed or run. */
public class CommandSyntaxException extends Exception {
    private final String message;
    private final @Nullable String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, @Nullable String input, int cursor) {
        super(message, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() {
        return message;
    }

    /** The message, then the input up to the error: {@code ...at position 11: randomizer bogus<--[HERE]}. */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return message;
        }
        int start = Math.max(0, cursor - 10);
        String context = (start > 0 ? "..." : "") + input.substring(start, Math.min(cursor, input.length()));
        return message + " at position " + cursor + ": " + context + "<--[HERE]";
    }
}
