/*
 * Snapshots a FaithComponent through of() and writes it with a hand-written encode/decode pair.
 * Both methods must handle faith, awaitingRite, playtimeTicks, swapCount and swapHistory in that
 * exact order. The history list is encoded as a whole and decoded into a new ArrayList.
 */
package kya.faithbound.network;

import java.util.ArrayList;
import java.util.List;

import kya.faithbound.Faithbound;
import kya.faithbound.faith.Faith;
import kya.faithbound.faith.FaithComponent;
import kya.faithbound.faith.SwapRecord;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** A player's own faith state, including the swap count and the whole swap history. */
public record FaithSyncPayload(Faith faith,
                               boolean awaitingRite,
                               int playtimeTicks,
                               int swapCount,
                               List<SwapRecord> swapHistory) implements class_8710 {
    public static final class_8710.class_9154<FaithSyncPayload> TYPE = new class_8710.class_9154<>(Faithbound.id("faith_sync"));
    /**
     * This private list codec is shared by encode and decode, so both sides use the same
     * SwapRecord format.
     */
    private static final class_9139<class_9129, List<SwapRecord>> SWAP_HISTORY_CODEC =
            class_9135.method_56376(ArrayList::new, SwapRecord.STREAM_CODEC);
    public static final class_9139<class_9129, FaithSyncPayload> CODEC = class_9139.method_56437(
            FaithSyncPayload::encode, FaithSyncPayload::decode);

    public static FaithSyncPayload of(FaithComponent faith) {
        // swapCount comes from getSwapCount, not from the size of the history list. Each getter is
        // read once, at the moment of the call.
        return new FaithSyncPayload(faith.getFaith(), faith.isAwaitingRite(),
                faith.getPlaytimeTicks(), faith.getSwapCount(), faith.getSwapHistory());
    }

    private static void encode(class_9129 buf, FaithSyncPayload payload) {
        Faith.STREAM_CODEC.encode(buf, payload.faith());
        class_9135.field_48547.encode(buf, payload.awaitingRite());
        class_9135.field_48550.encode(buf, payload.playtimeTicks());
        class_9135.field_48550.encode(buf, payload.swapCount());
        // The history goes last, after the fixed-size fields, matching the read order in decode.
        SWAP_HISTORY_CODEC.encode(buf, payload.swapHistory());
    }

    private static FaithSyncPayload decode(class_9129 buf) {
        // Separate locals make the read order explicit. Reordering them would desynchronise decode
        // from encode.
        Faith faith = Faith.STREAM_CODEC.decode(buf);
        boolean awaitingRite = class_9135.field_48547.decode(buf);
        int playtimeTicks = class_9135.field_48550.decode(buf);
        int swapCount = class_9135.field_48550.decode(buf);
        List<SwapRecord> swapHistory = SWAP_HISTORY_CODEC.decode(buf);
        return new FaithSyncPayload(faith, awaitingRite, playtimeTicks, swapCount, swapHistory);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
