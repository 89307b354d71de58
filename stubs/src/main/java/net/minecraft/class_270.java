// Stand-in for Minecraft's abstract team (class_270) and its rule enums; not the real game code.
package net.minecraft;

public abstract class class_270 {
    public abstract String method_1197();

    /** Collision rule. */
    public enum class_271 {
        field_1437
    }

    /** Name-tag visibility rule. */
    public enum class_272 {
        field_1442
    }
}
