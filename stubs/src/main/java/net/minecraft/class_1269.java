// Stand-in for Minecraft's action result (class_1269); not the real game code.
package net.minecraft;

public enum class_1269 {
    field_5812,
    field_21466,
    field_5811,
    field_5814;

    /** Success (hand swings) on the client side, consume on the server side. */
    public static class_1269 method_29236(boolean client) {
        return client ? field_5812 : field_21466;
    }

    /** Host-facing: whether the action happened (success or consume). */
    public boolean isAccepted() {
        return this == field_5812 || this == field_21466;
    }
}
