/*
 * Sends a batch of board rows as one packet. The codec writes the replace flag and then the row
 * list. Each Row is written as UUID, name, BoardStage and the optional textures string, in that
 * order. Decoding collects the rows into a fresh ArrayList.
 */
package kya.faithbound.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import kya.faithbound.Faithbound;
import kya.faithbound.board.BoardStage;

import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Board roster rows sent to the client; {@code replace} flags whether the rows replace the
 * existing roster.
 */
public record BoardRosterPayload(boolean replace, List<Row> rows) implements class_8710 {
    /**
     * The packet id comes from Faithbound.id, so both sides must register against this same TYPE.
     */
    public static final class_8710.class_9154<BoardRosterPayload> TYPE = new class_8710.class_9154<>(Faithbound.id("board_roster"));
    /**
     * Pair order is the wire order: the boolean first, then the list of rows.
     */
    public static final class_9139<class_9129, BoardRosterPayload> CODEC = class_9139.method_56435(
            class_9135.field_48547, BoardRosterPayload::replace,
            class_9135.method_56376(ArrayList::new, Row.CODEC), BoardRosterPayload::rows,
            BoardRosterPayload::new);

    /**
     * One player's public board state. {@code textures} is optional.
     */
    public record Row(UUID id,
                      String name,
                      BoardStage stage,
                      Optional<String> textures) {
        /**
         * Each Row is encoded field by field in declaration order, and the sender and receiver
         * must agree on that order.
         */
        public static final class_9139<class_9129, Row> CODEC = class_9139.method_56905(
                class_4844.field_48453, Row::id,
                class_9135.field_48554, Row::name,
                BoardStage.STREAM_CODEC, Row::stage,
                class_9135.method_56382(class_9135.field_48554), Row::textures,
                Row::new);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Every instance reports the one shared TYPE constant.
        return TYPE;
    }
}
