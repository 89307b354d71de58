/*
 * Packs a target player's UUID and a board block position into one packet, encoded UUID first and
 * then the position.
 */
package kya.faithbound.network;

import java.util.UUID;

import kya.faithbound.Faithbound;

import net.minecraft.class_2338;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Asks to clear the rite of {@code target} at the board at {@code board}. */
public record ClearRitePayload(UUID target, class_2338 board) implements class_8710 {
    public static final class_8710.class_9154<ClearRitePayload> TYPE = new class_8710.class_9154<>(Faithbound.id("clear_rite"));
    /**
     * Pair order is the wire order, so swapping target and board would misread every packet.
     */
    public static final class_9139<class_9129, ClearRitePayload> CODEC = class_9139.method_56435(
            class_4844.field_48453, ClearRitePayload::target,
            class_2338.field_48404, ClearRitePayload::board,
            ClearRitePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Every instance returns the single shared TYPE.
        return TYPE;
    }
}
