package kya.faithbound.client.state;

import java.util.List;

import kya.faithbound.network.StarchartPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side cache of the most recently received {@link StarchartPayload}.
 * Defaults to an empty payload before any sync and after {@link #clear()}.
 */
@Environment(EnvType.CLIENT)
public final class ClientStarchart {
    /**
     * Never null, so callers of current() need no null check.
     */
    private static StarchartPayload current = empty();

    private ClientStarchart() {
    }

    public static void update(StarchartPayload payload) {
        current = payload;
    }

    public static void clear() {
        current = empty();
    }

    private static StarchartPayload empty() {
        // Built fresh on each call, with empty strings, false, zero, -1 and empty lists in place
        // of synced data.
        return new StarchartPayload("", false, 0L, "", -1L, List.of(), List.of());
    }

    public static StarchartPayload current() {
        return current;
    }
}
