// Stand-in for Minecraft's ordered (render-ready) text (class_5481); not the real game code.
package net.minecraft;

import java.util.function.BiConsumer;

@FunctionalInterface
public interface class_5481 {
    /** Visits the styled parts in order (host-facing, for renderers). */
    void forEachSegment(BiConsumer<class_2583, String> visitor);
}
