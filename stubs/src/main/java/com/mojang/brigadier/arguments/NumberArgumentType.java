// Part of the Brigadier stand-in (what the number argument types share); not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

abstract class NumberArgumentType<N extends Comparable<N>> implements ArgumentType<N> {
    private final String kind;
    private final N minimum;
    private final N maximum;

    NumberArgumentType(String kind, N minimum, N maximum) {
        this.kind = kind;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    abstract N read(StringReader reader) throws CommandSyntaxException;

    /** Reads a number; outside minimum..maximum it fails with the cursor back at its start. */
    @Override
    public N parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        N value = read(reader);
        String problem = value.compareTo(minimum) < 0 ? " must not be less than " + minimum
                : value.compareTo(maximum) > 0 ? " must not be more than " + maximum : null;
        if (problem == null) {
            return value;
        }
        reader.setCursor(start);
        throw new CommandSyntaxException(() -> kind + problem + ", found " + value, reader.getString(), start);
    }
}
