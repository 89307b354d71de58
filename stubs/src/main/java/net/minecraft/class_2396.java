// Stand-in for Minecraft's particle type (class_2396); not the real game code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public abstract class class_2396<T extends class_2394> {
    /** The flag (always shown) is accepted; nothing here draws particles. */
    protected class_2396(boolean alwaysShow) {
    }

    public abstract MapCodec<T> method_29138();

    public abstract class_9139<? super class_9129, T> method_56179();
}
