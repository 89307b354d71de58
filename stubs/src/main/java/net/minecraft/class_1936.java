// Stand-in for Minecraft's world access (class_1936); not the real game code.
package net.minecraft;

public interface class_1936 extends class_4538 {
    /** Sets a block state; flag 16 skips the neighbours' state updates. */
    boolean method_8652(class_2338 pos, class_2680 state, int flags);
}
