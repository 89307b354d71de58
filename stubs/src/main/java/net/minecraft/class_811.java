// Stand-in for Minecraft's model transformation mode (class_811); not the real game code.
package net.minecraft;

public enum class_811 {
    field_4319
}
