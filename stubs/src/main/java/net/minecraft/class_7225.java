// Stand-in for Minecraft's registry wrapper (class_7225) and its lookup (class_7874); not the real game code.
package net.minecraft;

public interface class_7225<T> {
    interface class_7874 {
    }
}
