package kya.faithbound.client.state;

import kya.faithbound.network.StardaisDisplayPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2338;

import org.jetbrains.annotations.Nullable;

/**
 * The most recently received Stardais display state - its position and the
 * item currently sitting in it. A payload with an empty stack clears it.
 */
@Environment(EnvType.CLIENT)
public final class ClientStardaisDisplay {
    @Nullable
    private static class_2338 pos;
    /**
     * Starts at the same value clear() restores, so stack() never returns null.
     */
    private static class_1799 stack = class_1799.field_8037;

    private ClientStardaisDisplay() {
    }

    public static void update(StardaisDisplayPayload payload) {
        // An empty stack drops the position as well. A stored position therefore always comes with
        // a non-empty stack.
        if (payload.stack().method_7960()) {
            clear();
            return;
        }
        pos = payload.pos();
        stack = payload.stack();
    }

    public static void clear() {
        pos = null;
        stack = class_1799.field_8037;
    }

    public static boolean isPresent() {
        // Both parts are checked, which also covers the initial state where neither was set.
        return pos != null && !stack.method_7960();
    }

    @Nullable
    public static class_2338 pos() {
        return pos;
    }

    public static class_1799 stack() {
        return stack;
    }
}
