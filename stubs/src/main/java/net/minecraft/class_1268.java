// Stand-in for Minecraft's hand enum (class_1268); not the real game code.
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810
}
