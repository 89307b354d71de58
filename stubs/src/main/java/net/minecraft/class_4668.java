// Stand-in for Minecraft's render phase (class_4668): a named setup/teardown pair that the
// stand-in never runs, since nothing is drawn; not the real game code.
package net.minecraft;

import java.util.function.Supplier;

/**
 * Every begin and end action here is empty, while the game's phases set and reset render state
 * such as blending, culling and texture binding.
 */
public class class_4668 {
    public static final class_4668 field_21370 = new class_4668("translucent_transparency", () -> { }, () -> { });
    public static final class_4668 field_21383 = new class_4668("no_cull", () -> { }, () -> { });
    public static final class_4668 field_21350 = new class_4668("color_mask", () -> { }, () -> { });
    public static final class_4675 field_21353 = new class_4675("offset_layering", () -> { }, () -> { });
    public static final class_5939 field_21378 = new class_5939("no_texture");
    public static final class_5942 field_29427 = new class_5942(() -> null);

    protected final String name;
    private final Runnable beginAction;
    private final Runnable endAction;

    public class_4668(String name, Runnable beginAction, Runnable endAction) {
        this.name = name;
        this.beginAction = beginAction;
        this.endAction = endAction;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class class_5942 extends class_4668 {
        private final Supplier<class_5944> shader;

        public class_5942(Supplier<class_5944> shader) {
            super("shader", () -> { }, () -> { });
            this.shader = shader;
        }
    }

    public static class class_5939 extends class_4668 {
        class_5939(String name) {
            super(name, () -> { }, () -> { });
        }
    }

    public static class class_4683 extends class_5939 {
        private final class_2960 texture;

        public class_4683(class_2960 texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]");
            this.texture = texture;
        }
    }

    public static class class_4675 extends class_4668 {
        public class_4675(String name, Runnable beginAction, Runnable endAction) {
            super(name, beginAction, endAction);
        }
    }
}
