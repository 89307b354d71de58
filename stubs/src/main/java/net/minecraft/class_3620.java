// Stand-in for Minecraft's map colour (class_3620): maps are not drawn here; not the real game code.
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_16009 = new class_3620();
    public static final class_3620 field_15994 = new class_3620();
    public static final class_3620 field_16025 = new class_3620();
    public static final class_3620 field_33532 = new class_3620();

    private class_3620() {
    }
}
