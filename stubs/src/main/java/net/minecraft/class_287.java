// Stand-in for Minecraft's buffer builder (class_287): counts the vertices it is given, draws
// nothing; not the real game code.
package net.minecraft;

import org.joml.Matrix4f;

public class class_287 implements class_4588 {
    private int vertices;

    public class_287(class_9799 allocator, class_293.class_5596 drawMode, class_293 format) {
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        vertices++;
        return this;
    }

    @Override
    public class_4588 method_39415(int argb) {
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        return this;
    }

    @Override
    public class_4588 method_60803(int light) {
        return this;
    }

    public class_9801 method_60800() {
        class_9801 built = new class_9801(vertices);
        vertices = 0;
        return built;
    }
}
