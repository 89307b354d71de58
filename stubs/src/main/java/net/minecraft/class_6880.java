// Stand-in for Minecraft's registry entry (class_6880): a holder of a registered value; not the real game code.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    /** Host-facing: a holder of an already registered value. */
    static <T> class_6880<T> of(T value) {
        return () -> value;
    }
}
