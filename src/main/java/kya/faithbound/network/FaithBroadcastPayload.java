/*
 * Pairs one player's UUID with their Faith for sending. The UUID is encoded first, then the Faith
 * through Faith.STREAM_CODEC.
 */
package kya.faithbound.network;

import java.util.UUID;

import kya.faithbound.Faithbound;
import kya.faithbound.faith.Faith;

import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** A single player's faith. */
public record FaithBroadcastPayload(UUID playerId, Faith faith) implements class_8710 {
    public static final class_8710.class_9154<FaithBroadcastPayload> TYPE = new class_8710.class_9154<>(Faithbound.id("faith_broadcast"));
    /**
     * The Faith wire format belongs to Faith.STREAM_CODEC, so any change there changes this packet
     * too.
     */
    public static final class_9139<class_9129, FaithBroadcastPayload> CODEC = class_9139.method_56435(
            class_4844.field_48453, FaithBroadcastPayload::playerId,
            Faith.STREAM_CODEC, FaithBroadcastPayload::faith,
            FaithBroadcastPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
