package kya.faithbound.client.state;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kya.faithbound.faith.Faith;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side cache of other players' faiths, filled as the server sends
 * updates. Unlike {@link ClientFaithState} (your own faith), a player with no
 * entry yet reads as {@link Faith#UNCHOSEN} as a neutral fallback.
 */
@Environment(EnvType.CLIENT)
public final class ClientFaithRoster {
    private static final Map<UUID, Faith> FAITHS = new HashMap<>();

    private ClientFaithRoster() {
    }

    public static void update(UUID playerId, Faith faith) {
        // A later update for the same player overwrites the earlier one. Entries go away only
        // through clear.
        FAITHS.put(playerId, faith);
    }

    public static void clear() {
        FAITHS.clear();
    }

    public static Faith get(UUID playerId) {
        // A player never synced and one synced as UNCHOSEN read the same here.
        return FAITHS.getOrDefault(playerId, Faith.UNCHOSEN);
    }
}
