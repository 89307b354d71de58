// Stand-in for Minecraft's NBT compound (class_2487): named elements, typed getters that return
// defaults when a key is missing or of another type; not the real game code.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public void method_10569(String key, int value) {
        entries.put(key, new class_2514((byte) 3, value));
    }

    public void method_10544(String key, long value) {
        entries.put(key, new class_2514((byte) 4, value));
    }

    public void method_10548(String key, float value) {
        entries.put(key, new class_2514((byte) 5, value));
    }

    public void method_10549(String key, double value) {
        entries.put(key, new class_2514((byte) 6, value));
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, new class_2514((byte) 1, (byte) (value ? 1 : 0)));
    }

    public void method_10582(String key, String value) {
        entries.put(key, class_2519.method_23256(value));
    }

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** Whether {@code key} holds an element of {@code type} (99 matches any number). */
    public boolean method_10573(String key, int type) {
        class_2520 e = entries.get(key);
        return e != null && (e.method_10711() == type || type == 99 && e instanceof class_2514);
    }

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public int method_10550(String key) {
        return entries.get(key) instanceof class_2514 n ? n.number().intValue() : 0;
    }

    public long method_10537(String key) {
        return entries.get(key) instanceof class_2514 n ? n.number().longValue() : 0L;
    }

    public float method_10583(String key) {
        return entries.get(key) instanceof class_2514 n ? n.number().floatValue() : 0F;
    }

    public double method_10574(String key) {
        return entries.get(key) instanceof class_2514 n ? n.number().doubleValue() : 0.0;
    }

    public boolean method_10577(String key) {
        return entries.get(key) instanceof class_2514 n && n.number().byteValue() != 0;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.value() : "";
    }

    /** The compound under {@code key}, or a new empty (detached) compound. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The list under {@code key} if its elements have {@code type}; otherwise a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.elementType() == type)) {
            return list;
        }
        return new class_2499();
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Keys are printed unquoted and numbers with no type suffix, unlike Minecraft's compound,
        // which prints SNBT, quoting keys that need it and writing numbers such as 1b or 2L.
        entries.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
