// Stand-in for Minecraft's block sound group (class_2498): block sounds are not played here; not the real game code.
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11544 = new class_2498();
    public static final class_2498 field_11537 = new class_2498();
    public static final class_2498 field_29034 = new class_2498();
    public static final class_2498 field_29036 = new class_2498();
    public static final class_2498 field_37644 = new class_2498();

    private class_2498() {
    }
}
