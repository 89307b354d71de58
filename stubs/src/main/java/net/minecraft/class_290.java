// Stand-in for Minecraft's vertex formats (class_290); not the real game code.
package net.minecraft;

public final class class_290 {
    public static final class_293 field_20888 = new class_293("position_color_texture_light");
    public static final class_293 field_21468 = new class_293("position_color_light");

    private class_290() {
    }
}
