// Stand-in for Brigadier's LongArgumentType; not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class LongArgumentType extends NumberArgumentType<Long> {
    private LongArgumentType(long minimum, long maximum) {
        super("Long", Long::parseLong, minimum, maximum);
    }

    public static LongArgumentType longArg(long min) {
        return new LongArgumentType(min, Long.MAX_VALUE);
    }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }
}
