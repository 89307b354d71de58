// Stand-in for Minecraft's block-state properties (class_2741); not the real game code.
package net.minecraft;

import java.util.List;

public final class class_2741 {
    /** The horizontal axis (x or z), as a nether-style portal uses it. */
    public static final class_2754<class_2350.class_2351> field_12529 = new class_2754<>("axis",
            List.of(class_2350.class_2351.field_11048, class_2350.class_2351.field_11051),
            axis -> axis == class_2350.class_2351.field_11048 ? "x" : "z");
    /** The four horizontal facings. */
    public static final class_2754<class_2350> field_12481 = new class_2754<>("facing",
            List.of(class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034),
            class_2741::directionName);

    private class_2741() {
    }

    private static String directionName(class_2350 direction) {
        if (direction == class_2350.field_11043) {
            return "north";
        }
        if (direction == class_2350.field_11035) {
            return "south";
        }
        if (direction == class_2350.field_11039) {
            return "west";
        }
        return direction == class_2350.field_11034 ? "east" : direction == class_2350.field_11036 ? "up" : "down";
    }
}
