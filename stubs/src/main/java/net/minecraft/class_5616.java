// Stand-in for Minecraft's block entity renderer factories (class_5616): maps block-entity types
// to renderer factories; not the real game code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5616 {
    private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new LinkedHashMap<>();

    private class_5616() {
    }

    public static <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> factory) {
        FACTORIES.put(type, factory);
    }

    /** The renderer registered for this type, built with the client's text renderer, or null (host-facing). */
    @SuppressWarnings("unchecked")
    public static <T extends class_2586> class_827<T> createRenderer(class_2591<T> type) {
        class_5614<T> factory = (class_5614<T>) FACTORIES.get(type);
        return factory == null ? null
                : factory.create(new class_5614.class_5615(class_310.method_1551().field_1772));
    }
}
