// Stand-in for Minecraft's block state (class_2680): a block with property values; not the real game code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;
    private final class_2689<class_2248, class_2680> manager;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values, class_2689<class_2248, class_2680> manager) {
        this.block = block;
        this.values = values;
        this.manager = manager;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_26215() {
        return block.isAir();
    }

    public boolean method_26225() {
        return block.settings.opaque;
    }

    /** Whether the given face is a full solid square: an opaque full cube. */
    public boolean method_26206(class_1922 world, class_2338 pos, class_2350 direction) {
        return block.settings.opaque
                && block.method_9530(this, world, pos, class_3726.absent()) == class_259.FULL_CUBE;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.values().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return manager.stateFor(changed);
    }

    /** Host-facing: this state with the named property set from its text form; null if either is unknown. */
    public class_2680 withValue(String propertyName, String valueText) {
        for (class_2769<?> property : values.keySet()) {
            if (property.getName().equals(propertyName)) {
                return withParsed(property, valueText);
            }
        }
        return null;
    }

    private <T extends Comparable<T>> class_2680 withParsed(class_2769<T> property, String valueText) {
        return property.parse(valueText).map(value -> method_11657(property, value)).orElse(null);
    }

    /** Host-facing: the block's use with an item in hand (the world's dispatch). */
    public class_9062 useWithItem(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand,
            class_3965 hit) {
        return block.method_55765(stack, this, world, hit.method_17777(), player, hand, hit);
    }

    /** Host-facing: the block's plain use (the world's dispatch). */
    public class_1269 use(class_1937 world, class_1657 player, class_3965 hit) {
        return block.method_55766(this, world, hit.method_17777(), player, hit);
    }

    /** Host-facing: an entity stands in this block (the world's dispatch). */
    public void entityCollision(class_1937 world, class_2338 pos, class_1297 entity) {
        block.method_9548(this, world, pos, entity);
    }

    /** Host-facing: the property values, in the block's property order. */
    public Map<class_2769<?>, Comparable<?>> values() {
        return values;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(block));
        if (!values.isEmpty()) {
            text.append('[');
            values.forEach((property, value) -> text.append(text.charAt(text.length() - 1) == '[' ? "" : ",")
                    .append(property.getName()).append('=').append(name(property, value)));
            text.append(']');
        }
        return text.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(class_2769<T> property, Comparable<?> value) {
        return property.name((T) value);
    }
}
