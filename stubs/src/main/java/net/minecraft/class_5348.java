// Stand-in for Minecraft's string-visitable text (class_5348); not the real game code.
package net.minecraft;

import java.util.function.BiConsumer;

public interface class_5348 {
    /** Visits the text's parts in order, each with its effective style (host-facing, for renderers). */
    void forEachSegment(BiConsumer<class_2583, String> visitor);

    default String getString() {
        StringBuilder out = new StringBuilder();
        forEachSegment((style, part) -> out.append(part));
        return out.toString();
    }
}
