// Stand-in for Minecraft's block entity type (class_2591); not the real game code.
package net.minecraft;

public final class class_2591<T extends class_2586> {
    private final class_2592.Factory<? extends T> factory;

    private class_2591(class_2592.Factory<? extends T> factory) {
        this.factory = factory;
    }

    public T method_11032(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    public static final class class_2592<T extends class_2586> {
        /** Makes the block entity for a position and state. */
        @FunctionalInterface
        public interface Factory<T extends class_2586> {
            T create(class_2338 pos, class_2680 state);
        }

        private final Factory<? extends T> factory;

        private class_2592(Factory<? extends T> factory) {
            this.factory = factory;
        }

        /** The blocks are accepted; a placed block makes its own entity (class_2237.method_10123). */
        public static <T extends class_2586> class_2592<T> method_20528(Factory<? extends T> factory,
                class_2248... blocks) {
            return new class_2592<>(factory);
        }

        /** The data-fixer type is not used here. */
        public class_2591<T> method_11034(Object dataFixerType) {
            return new class_2591<>(factory);
        }
    }
}
