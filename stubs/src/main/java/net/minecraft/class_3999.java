// Stand-in for Minecraft's particle texture sheet (class_3999); not the real game code.
package net.minecraft;

public interface class_3999 {
    class_3999 field_17828 = new class_3999() {
    };
}
