// Stand-in for Minecraft's render layer (class_1921): keeps its name, format and phases, and
// accepts built buffers without drawing them; not the real game code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1921 {
    private static final class_1921 TRANSLUCENT = method_24049("translucent", class_290.field_20888,
            class_293.class_5596.field_27382, 262144, true, true,
            class_4688.method_23598().method_23615(class_4668.field_21370).method_23617(true));

    private final String name;
    private final class_293 format;
    private final class_293.class_5596 drawMode;
    private final int bufferSize;

    class_1921(String name, class_293 format, class_293.class_5596 drawMode, int bufferSize) {
        this.name = name;
        this.format = format;
        this.drawMode = drawMode;
        this.bufferSize = bufferSize;
    }

    public static class_1921 method_23583() {
        return TRANSLUCENT;
    }

    public static class_4687 method_24049(String name, class_293 format, class_293.class_5596 drawMode,
            int bufferSize, boolean hasCrumbling, boolean translucent, class_4688 phases) {
        // The crumbling and translucent flags are dropped here, while Minecraft's layers keep
        // both.
        return new class_4687(name, format, drawMode, bufferSize, phases);
    }

    public int method_22722() {
        return bufferSize;
    }

    public class_293.class_5596 method_23033() {
        return drawMode;
    }

    public class_293 method_23031() {
        return format;
    }

    /** Draws a built buffer; the stand-in draws nothing. */
    public void method_60895(class_9801 buffer) {
    }

    @Override
    public String toString() {
        return "RenderLayer[" + name + "]";
    }

    public static final class class_4687 extends class_1921 {
        private final class_4688 phases;

        class_4687(String name, class_293 format, class_293.class_5596 drawMode, int bufferSize, class_4688 phases) {
            super(name, format, drawMode, bufferSize);
            this.phases = phases;
        }

        public class_4688 method_35784() {
            return phases;
        }
    }

    public static final class class_4688 {
        private final class_4668.class_5942 field_29461;
        private final class_4668.class_5939 field_21406;
        private final List<class_4668> phases;

        private class_4688(class_4668.class_5942 shader, class_4668.class_5939 texture, List<class_4668> phases) {
            this.field_29461 = shader;
            this.field_21406 = texture;
            this.phases = phases;
        }

        public static class_4689 method_23598() {
            return new class_4689();
        }

        public static final class class_4689 {
            private class_4668.class_5942 shader = class_4668.field_29427;
            private class_4668.class_5939 texture = class_4668.field_21378;
            private final List<class_4668> phases = new ArrayList<>();

            public class_4689 method_34578(class_4668.class_5942 shader) {
                this.shader = shader;
                return this;
            }

            public class_4689 method_34577(class_4668.class_5939 texture) {
                this.texture = texture;
                return this;
            }

            public class_4689 method_23615(class_4668 transparency) {
                // Phases are appended in call order, so setting one kind twice keeps both, while
                // Minecraft's builder holds one slot per kind and a later call replaces the
                // earlier one.
                phases.add(transparency);
                return this;
            }

            public class_4689 method_23608(class_4668 cull) {
                phases.add(cull);
                return this;
            }

            public class_4689 method_23607(class_4668.class_4675 layering) {
                phases.add(layering);
                return this;
            }

            public class_4689 method_23616(class_4668 writeMask) {
                phases.add(writeMask);
                return this;
            }

            public class_4688 method_23617(boolean affectsOutline) {
                // The outline flag is dropped, while Minecraft's parameters record how the layer
                // affects outlines.
                return new class_4688(shader, texture, List.copyOf(phases));
            }
        }
    }
}
