package kya.faithbound.client.state;

import java.util.List;

import kya.faithbound.faith.Faith;
import kya.faithbound.faith.SwapRecord;
import kya.faithbound.network.FaithSyncPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.Nullable;

/**
 * The local client's own faith status (plus stats - playtime, swap count and
 * swap history), updated by
 * {@link kya.faithbound.network.FaithSyncPayload}. Other players' faith comes
 * from {@link ClientFaithRoster} instead. Before any sync every accessor
 * returns a neutral default.
 */
@Environment(EnvType.CLIENT)
public final class ClientFaithState {
    @Nullable
    private static FaithSyncPayload current;

    private ClientFaithState() {
    }

    public static void update(FaithSyncPayload payload) {
        // Replaces the whole payload with nothing merged, so every sync must carry the full state.
        current = payload;
    }

    public static void clear() {
        current = null;
    }

    @Nullable
    public static FaithSyncPayload get() {
        // Null before the first sync and after clear. The accessors below return defaults in that
        // case instead.
        return current;
    }

    public static Faith faith() {
        return current == null ? Faith.UNCHOSEN : current.faith();
    }

    public static boolean awaitingRite() {
        // False until a sync says otherwise, so nothing rite-related shows before the server has
        // answered.
        return current != null && current.awaitingRite();
    }

    public static int playtimeTicks() {
        return current == null ? 0 : current.playtimeTicks();
    }

    public static int swapCount() {
        return current == null ? 0 : current.swapCount();
    }

    public static List<SwapRecord> swapHistory() {
        return current == null ? List.of() : current.swapHistory();
    }
}
