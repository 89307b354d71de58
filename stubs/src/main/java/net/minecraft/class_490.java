// Stand-in for Minecraft's inventory screen (class_490): only its entity drawing, as a box
// labelled with the entity's name and what it wears or holds; not the real game code.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class class_490 {
    private class_490() {
    }

    public static void method_48472(class_332 context, float x, float y, float size, Vector3f translation,
            Quaternionf rotation, Quaternionf cameraRotation, class_1309 entity) {
        int height = Math.round(size * entity.method_17682());
        int width = Math.max(16, height / 2);
        int left = Math.round(x) - width / 2;
        int top = Math.round(y) - height / 2;
        context.labelledBox(left, top, width, height, entity.method_5477().getString(),
                "[" + entity.method_5477().getString() + "]");
        int line = top + 10;
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = entity.method_6118(slot);
            if (!stack.method_7960()) {
                context.method_51427(stack, left + 2, line);
                line += 17;
            }
        }
    }
}
