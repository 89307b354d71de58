/*
 * One faith swap: the side left, the side joined and a timestamp. STREAM_CODEC writes both sides
 * by ordinal, followed by the timestamp.
 */
package kya.faithbound.faith;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SwapRecord(FaithSide from, FaithSide to, long timestamp) {
    public static final class_9139<class_9129, SwapRecord> STREAM_CODEC =
            class_9139.method_56436(
                    FaithSide.STREAM_CODEC, SwapRecord::from,
                    FaithSide.STREAM_CODEC, SwapRecord::to,
                    class_9135.field_48551, SwapRecord::timestamp,
                    SwapRecord::new);
}
