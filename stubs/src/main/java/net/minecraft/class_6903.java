// Stand-in for Minecraft's registry-aware dynamic ops (class_6903); no codec here reads registries,
// so it only forwards to the given ops; not the real game code.
package net.minecraft;

import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.ForwardingOps;

public class class_6903<T> extends ForwardingOps<T> {
    private class_6903(DynamicOps<T> delegate) {
        super(delegate);
    }

    public static <T> class_6903<T> method_46632(DynamicOps<T> delegate, class_7225.class_7874 registries) {
        return new class_6903<>(delegate);
    }
}
