// Stand-in for Minecraft's firework explosion (class_9283); not the real game code.
package net.minecraft;

import it.unimi.dsi.fastutil.ints.IntList;

public record class_9283(class_1782 comp_2451, IntList comp_2453, IntList comp_2454, boolean comp_2455,
        boolean comp_2456) {
    public enum class_1782 {
        field_7977,
        field_7973
    }
}
