package kya.faithbound.faith;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The two sides a player can choose. The {@link #id} is used by the
 * {@link #CODEC} and in message keys; {@link #getTranslationKey()} gives
 * the {@code faithbound.side.*} translation key for the side's name.
 *
 * <p>The {@link #STREAM_CODEC} serializes by ordinal; reorder or extend
 * with care.
 */
public enum FaithSide {
    ACOLYTE("acolyte"),
    FORSAKEN("forsaken");

    /**
     * Serialized by id string, for example "acolyte". Unknown ids produce an error result rather
     * than throwing.
     */
    public static final Codec<FaithSide> CODEC =
            Codec.STRING.comapFlatMap(FaithSide::byId, FaithSide::getId);
    /**
     * Ordinal encoding: appending is safe, but reordering changes the wire format, including
     * inside SwapRecord.
     */
    public static final class_9139<ByteBuf, FaithSide> STREAM_CODEC =
            class_9135.method_56375(i -> values()[i], Enum::ordinal);

    private final String id;

    FaithSide(String id) {
        this.id = id;
    }

    /** Id used by the codec and in message keys. */
    public String getId() {
        return id;
    }

    /** Translation key for the side's player-visible name. */
    public String getTranslationKey() {
        // For example, "faithbound.side.forsaken".
        return "faithbound.side." + id;
    }

    private static DataResult<FaithSide> byId(String id) {
        for (FaithSide side : values()) {
            if (side.id.equals(id)) return DataResult.success(side);
        }
        return DataResult.error(() -> "Unknown faith side: " + id);
    }
}
