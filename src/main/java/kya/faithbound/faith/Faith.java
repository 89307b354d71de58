/*
 * Faith state a player can hold: UNCHOSEN until a side is picked. STREAM_CODEC encodes by ordinal,
 * so constant order is part of the wire format; UNCHOSEN matches no side.
 */
package kya.faithbound.faith;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

public enum Faith {
    UNCHOSEN,
    ACOLYTE,
    FORSAKEN;

    public static final class_9139<ByteBuf, Faith> STREAM_CODEC =
            class_9135.method_56375(i -> values()[i], Enum::ordinal);

    public boolean matches(FaithSide side) {
        return switch (this) {
            case UNCHOSEN -> false;
            case ACOLYTE -> side == FaithSide.ACOLYTE;
            case FORSAKEN -> side == FaithSide.FORSAKEN;
        };
    }
}
