// Part of the Brigadier stand-in (what the number argument types share); not the real library.
package com.mojang.brigadier.arguments;

import java.util.function.Function;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

abstract class NumberArgumentType<N extends Comparable<N>> implements ArgumentType<N> {
    private final String kind;
    private final Function<String, N> parser;
    private final N minimum;
    private final N maximum;

    NumberArgumentType(String kind, Function<String, N> parser, N minimum, N maximum) {
        this.kind = kind;
        this.parser = parser;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /** Reads a number; a malformed one or one outside minimum..maximum fails at its start. */
    @Override
    public N parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Character.isDigit also accepts non-ASCII digits. Brigadier's number reader stops at
        // them, because it takes only 0-9, '-' and '.'.
        while (reader.canRead() && (Character.isDigit(reader.peek()) || reader.peek() == '-' || reader.peek() == '.')) {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        String name = kind.toLowerCase();
        N value;
        try {
            value = parser.apply(text);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw error(reader, text.isEmpty() ? "Expected " + name : "Invalid " + name + " '" + text + "'");
        }
        String problem = value.compareTo(minimum) < 0 ? " must not be less than " + minimum
                : value.compareTo(maximum) > 0 ? " must not be more than " + maximum : null;
        if (problem == null) {
            return value;
        }
        reader.setCursor(start);
        throw error(reader, kind + problem + ", found " + value);
    }

    private static CommandSyntaxException error(StringReader reader, String message) {
        return new CommandSyntaxException(() -> message, reader.getString(), reader.getCursor());
    }
}
