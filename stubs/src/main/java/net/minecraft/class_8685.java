// Stand-in for Minecraft's player skin textures (class_8685); not the real game code.
package net.minecraft;

public record class_8685(class_2960 comp_1626) {
}
