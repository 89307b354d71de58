// Stand-in for Minecraft's world view (class_4538); not the real game code.
package net.minecraft;

public interface class_4538 extends class_1920 {
    /** Whether the chunk holding {@code pos} is loaded. */
    boolean method_8477(class_2338 pos);

    /** The lowest block y of the world. */
    default int method_31607() {
        return -64;
    }

    /** One above the highest block y of the world. */
    default int method_31600() {
        return 320;
    }
}
