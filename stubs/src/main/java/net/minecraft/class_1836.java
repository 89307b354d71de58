// Stand-in for Minecraft's tooltip type (class_1836); not the real game code.
package net.minecraft;

public final class class_1836 {
    /** The basic (non-advanced) tooltip type. */
    public static final class_1836 field_41070 = new class_1836();

    private class_1836() {
    }
}
