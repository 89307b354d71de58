// Stand-in for Minecraft's block entity type (class_2591); not the real game code.
package net.minecraft;

import java.util.Set;

public final class class_2591<T extends class_2586> {
    private final class_2592.Factory<? extends T> factory;
    /** The blocks that carry this type (kept as given; placement asks the block itself). */
    private final Set<class_2248> blocks;

    private class_2591(class_2592.Factory<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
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
        private final Set<class_2248> blocks;

        private class_2592(Factory<? extends T> factory, Set<class_2248> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        public static <T extends class_2586> class_2592<T> method_20528(Factory<? extends T> factory,
                class_2248... blocks) {
            return new class_2592<>(factory, Set.of(blocks));
        }

        /** The data-fixer type is not used here. */
        public class_2591<T> method_11034(Object dataFixerType) {
            return new class_2591<>(factory, blocks);
        }
    }
}
