// Stand-in for Minecraft's enum block-state property (class_2754); not the real game code.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public class class_2754<T extends Enum<T>> extends class_2769<T> {
    private final Function<T, String> names;

    /** The stand-in enums are named by intermediary constants, so each property carries its value names. */
    protected class_2754(String name, List<T> values, Function<T, String> names) {
        super(name, values);
        this.names = names;
    }

    @Override
    public String name(T value) {
        return names.apply(value);
    }
}
