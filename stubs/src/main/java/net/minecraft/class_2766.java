// Stand-in for Minecraft's note block instrument (class_2766); not the real game code.
package net.minecraft;

public enum class_2766 {
    field_12653
}
