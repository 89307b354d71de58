// Stand-in for Minecraft's shape context (class_3726); not the real game code.
package net.minecraft;

public interface class_3726 {
    /** Host-facing: the context used when no entity is involved. */
    static class_3726 absent() {
        return new class_3726() {
        };
    }
}
