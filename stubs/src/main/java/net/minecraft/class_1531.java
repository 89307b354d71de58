// Stand-in for Minecraft's armor stand entity (class_1531); not the real game code.
package net.minecraft;

/**
 * Holds the arms and base-plate flags as plain fields, set and read directly.
 */
public class class_1531 extends class_1309 {
    private boolean showArms;
    private boolean hideBasePlate;

    public class_1531(class_1299<? extends class_1531> type, class_1937 world) {
        super(type, world);
    }

    public void method_6913(boolean showArms) {
        this.showArms = showArms;
    }

    public void method_6907(boolean hideBasePlate) {
        this.hideBasePlate = hideBasePlate;
    }

    public boolean shouldShowArms() {
        return showArms;
    }

    public boolean shouldHideBasePlate() {
        return hideBasePlate;
    }
}
