// Stand-in for Minecraft's equipment interface (class_5151): items worn in a slot; not the real game code.
package net.minecraft;

public interface class_5151 {
    class_1304 method_7685();

    /** The stack's item as equipment, or null when it is not worn. */
    static class_5151 method_48957(class_1799 stack) {
        return stack.method_7909() instanceof class_5151 equipment ? equipment : null;
    }
}
