// Stand-in for Minecraft's edit-box cursor movement (class_7533); not the real game code.
package net.minecraft;

public enum class_7533 {
    field_39535
}
