// Stand-in for Minecraft's typed action result (class_1271); not the real game code.
package net.minecraft;

public class class_1271<T> {
    private final class_1269 result;
    private final T value;

    public class_1271(class_1269 result, T value) {
        this.result = result;
        this.value = value;
    }

    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(class_1269.field_5811, value);
    }

    public static <T> class_1271<T> method_22431(T value) {
        return new class_1271<>(class_1269.field_5814, value);
    }

    public static <T> class_1271<T> method_29237(T value, boolean client) {
        return new class_1271<>(class_1269.method_29236(client), value);
    }

    /** Host-facing: the action result. */
    public class_1269 result() {
        return result;
    }

    /** Host-facing: the carried value (the stack left in hand). */
    public T value() {
        return value;
    }
}
