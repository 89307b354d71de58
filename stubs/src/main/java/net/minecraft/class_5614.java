// Stand-in for Minecraft's block entity renderer factory (class_5614); not the real game code.
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {
    /** Builds the renderer (host-facing name). */
    class_827<T> create(class_5615 context);

    final class class_5615 {
        private final class_327 textRenderer;

        public class_5615(class_327 textRenderer) {
            this.textRenderer = textRenderer;
        }

        public class_327 method_32143() {
            return textRenderer;
        }
    }
}
