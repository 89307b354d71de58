// Stand-in for Minecraft's string helper (class_3544); not the real game code.
package net.minecraft;

public final class class_3544 {
    private class_3544() {
    }

    /** Whether a typed character may appear in chat-like text: no control characters, no section sign. */
    public static boolean method_57175(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }
}
