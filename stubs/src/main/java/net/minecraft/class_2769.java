// Stand-in for Minecraft's block-state property (class_2769); not the real game code.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    /** Host-facing: the property's name as written in "name=value". */
    public String getName() {
        return name;
    }

    /** Host-facing: every value, in order. */
    public List<T> values() {
        return values;
    }

    /** Host-facing: the text form of a value. */
    public abstract String name(T value);

    /** Host-facing: the value named by the text, if any. */
    public Optional<T> parse(String text) {
        return values.stream().filter(v -> name(v).equals(text)).findFirst();
    }

    @Override
    public String toString() {
        return name;
    }
}
