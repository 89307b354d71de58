// Stand-in for Minecraft's model identifier (class_1091); not the real game code.
package net.minecraft;

public record class_1091(class_2960 comp_2875) {
}
