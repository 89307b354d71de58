// Stand-in for Minecraft's item stack (class_1799): item, count and data components; not the real game code.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class class_1799 {
    static {
        // Stacks are read by item id, so the vanilla items must be registered first.
        class_1802.bootstrap();
        // ... and so must the component types, since saved components are read by type id.
        class_9334.bootstrap();
    }

    /** An item id; air is not an item a stack can hold. */
    private static final Codec<class_1792> ITEM_CODEC = Codec.STRING.comapFlatMap(text -> {
        class_2960 id = class_2960.method_12829(text);
        class_1792 item = id == null ? null : class_7923.field_41178.method_17966(id).orElse(null);
        if (item == null) {
            return DataResult.error(() -> "Unknown item: " + text);
        }
        return item == class_1802.field_8162 ? DataResult.error(() -> "Item must not be minecraft:air")
                : DataResult.success(item);
    }, item -> class_7923.field_41178.method_10221(item).toString());

    /** {"id": "ns:path", "count": n, "components": {"ns:type": value, ...}}. */
    public static final Codec<class_1799> field_24671 = RecordCodecBuilder.create(instance -> instance.group(
            ITEM_CODEC.fieldOf("id").forGetter(class_1799::method_7909),
            Codec.INT.optionalFieldOf("count", 1).forGetter(class_1799::method_7947),
            ComponentsCodec.INSTANCE.optionalFieldOf("components", Map.of()).forGetter(stack -> stack.components)
    ).apply(instance, (item, count, components) -> {
        // Any count is accepted, zero and negatives included, while Minecraft's stack codec
        // requires a count from 1 to 99.
        class_1799 stack = new class_1799(item, count);
        stack.components.putAll(components);
        return stack;
    }));

    /** Count (var int); for a non-empty stack then the item id, and each saved component as id and JSON. */
    public static final class_9139<class_9129, class_1799> field_48349 = class_9139.method_56437(
            class_1799::write, class_1799::read);
    /** As {@link #field_48349}, refusing the empty stack both ways. */
    public static final class_9139<class_9129, class_1799> field_49268 = class_9139.method_56437(
            (buf, stack) -> {
                if (stack.method_7960()) {
                    throw new IllegalArgumentException("Empty item stack not allowed");
                }
                write(buf, stack);
            },
            buf -> {
                class_1799 stack = read(buf);
                if (stack.method_7960()) {
                    throw new IllegalArgumentException("Empty item stack not allowed");
                }
                return stack;
            });

    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    /** The components set on this stack over the item's defaults. */
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    public void method_7934(int amount) {
        method_7933(-amount);
    }

    public int method_7914() {
        return method_7909().method_7882();
    }

    /** Takes up to {@code amount} items off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 split = method_46651(taken);
        method_7934(taken);
        return split;
    }

    public class_1799 method_7972() {
        return method_46651(count);
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        if (components.containsKey(type)) {
            return (T) components.get(type);
        }
        return (T) method_7909().defaultComponent(type);
    }

    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value != null ? value : fallback;
    }

    /** Sets a component (null removes it) and returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        T previous = (T) method_57824(type);
        // Null only drops this stack's own value, so the item's default shows through again; in
        // Minecraft, removing a component that has a default hides the default as well.
        if (value == null) {
            components.remove(type);
        } else {
            components.put(type, value);
        }
        return previous;
    }

    /** Wears the stack by {@code amount}; a worn-out stack loses one item. */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        // The entity and slot are unused here, while Minecraft skips the wear for creative
        // players, lets Unbreaking cut it and plays the break effects when the item wears out.
        int maxDamage = method_7909().maxDamage();
        if (maxDamage <= 0 || amount <= 0) {
            return;
        }
        int damage = method_57825(class_9334.field_49629, 0) + amount;
        if (damage >= maxDamage) {
            method_7934(1);
            components.remove(class_9334.field_49629);
        } else {
            components.put(class_9334.field_49629, damage);
        }
    }

    /** The custom name if one is set, else the item's name. */
    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7864(this);
    }

    /** The tooltip as hovering shows it: the name, then the lines the item adds. */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        // Only the name and the item's own lines are built, while Minecraft's tooltip also adds
        // lines such as lore, enchantments and attribute modifiers.
        List<class_2561> lines = new ArrayList<>(List.of(method_7964()));
        method_7909().method_7851(this, context, lines, type);
        return lines;
    }

    public static boolean method_31577(class_1799 first, class_1799 second) {
        return first.method_7909() == second.method_7909() && (first.method_7960() && second.method_7960()
                || first.components.equals(second.components));
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }

    private static void write(class_9129 buf, class_1799 stack) {
        class_9135.field_48550.encode(buf, stack.method_7947());
        if (stack.method_7960()) {
            return;
        }
        // The item goes out as its string id and each component as JSON text, while Minecraft
        // sends the item as a registry entry and the component changes through their own packet
        // codecs, removals included.
        class_9135.field_48554.encode(buf, class_7923.field_41178.method_10221(stack.item).toString());
        Map<String, String> saved = new LinkedHashMap<>();
        stack.components.forEach((type, value) -> {
            JsonElement json = ComponentsCodec.encodeValue(type, value, JsonOps.INSTANCE);
            if (json != null) {
                saved.put(class_7923.field_49658.method_10221(type).toString(), json.toString());
            }
        });
        class_9135.field_48550.encode(buf, saved.size());
        saved.forEach((id, json) -> {
            class_9135.field_48554.encode(buf, id);
            class_9135.field_48554.encode(buf, json);
        });
    }

    private static class_1799 read(class_9129 buf) {
        int count = class_9135.field_48550.decode(buf);
        if (count <= 0) {
            return field_8037;
        }
        class_2960 itemId = class_2960.method_12829(class_9135.field_48554.decode(buf));
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(itemId), count);
        int size = class_9135.field_48550.decode(buf);
        for (int i = 0; i < size; i++) {
            class_2960 typeId = class_2960.method_12829(class_9135.field_48554.decode(buf));
            JsonElement json = JsonParser.parseString(class_9135.field_48554.decode(buf));
            class_9331<?> type = class_7923.field_49658.method_17966(typeId)
                    .orElseThrow(() -> new IllegalArgumentException("Unknown component type " + typeId));
            stack.components.put(type, type.codec.parse(JsonOps.INSTANCE, json).getOrThrow());
        }
        return stack;
    }

    /** The saved components: a map from component type id to the value its type's codec writes. */
    private static final class ComponentsCodec implements Codec<Map<class_9331<?>, Object>> {
        static final ComponentsCodec INSTANCE = new ComponentsCodec();

        /** A value in the ops' form, or null for a component type that is never saved. */
        @SuppressWarnings("unchecked")
        static <T, V> T encodeValue(class_9331<V> type, Object value, DynamicOps<T> ops) {
            return type.codec == null ? null : type.codec.encodeStart(ops, (V) value).result().orElse(null);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<class_9331<?>, Object> input) {
            Map<String, T> entries = new LinkedHashMap<>();
            input.forEach((type, value) -> {
                T encoded = encodeValue(type, value, ops);
                if (encoded != null) {
                    entries.put(class_7923.field_49658.method_10221(type).toString(), encoded);
                }
            });
            return DataResult.success(ops.createMap(entries));
        }

        @Override
        public <T> DataResult<Map<class_9331<?>, Object>> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(entries -> {
                Map<class_9331<?>, Object> components = new LinkedHashMap<>();
                for (Map.Entry<String, T> entry : entries.entrySet()) {
                    class_2960 id = class_2960.method_12829(entry.getKey());
                    Optional<class_9331<?>> type = id == null ? Optional.empty()
                            : class_7923.field_49658.method_17966(id);
                    if (type.isEmpty() || type.get().codec == null) {
                        return DataResult.error(() -> "Unknown component type: " + entry.getKey());
                    }
                    DataResult<?> value = type.get().codec.parse(ops, entry.getValue());
                    if (value.result().isEmpty()) {
                        return DataResult.error(() -> entry.getKey() + ": " + value.error().get().message());
                    }
                    components.put(type.get(), value.result().get());
                }
                return DataResult.success(components);
            });
        }
    }
}
