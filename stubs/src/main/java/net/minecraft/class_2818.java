// Stand-in for Minecraft's world chunk (class_2818): a 16x16 column view of a world; not the real game code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2818 {
    private final class_1937 world;
    private final class_1923 pos;

    public class_2818(class_1937 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
    }

    /** The block entities of this chunk, by position. */
    public Map<class_2338, class_2586> method_12214() {
        Map<class_2338, class_2586> inChunk = new LinkedHashMap<>();
        world.getBlockEntities().forEach((at, blockEntity) -> {
            if (pos.contains(at)) {
                inChunk.put(at, blockEntity);
            }
        });
        return inChunk;
    }
}
