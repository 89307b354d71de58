package kya.faithbound.board;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The five stages a player can occupy on the board.
 *
 * <p>Wire format: {@link #STREAM_CODEC} encodes a stage by its ordinal, so the order of the entries is part of
 * the protocol; appending entries is safe, reordering is not.
 */
public enum BoardStage {
	/**
	 * sortPriority is kept apart from the ordinal, so display order need not follow the wire
	 * order.
	 */
	UNCHOSEN("unchosen", 0),
	CALLED("called", 1),
	AWAITING_RITE("awaiting_rite", 2),
	ACOLYTE("acolyte", 3),
	FORSAKEN("forsaken", 4);

	public static final class_9139<ByteBuf, BoardStage> STREAM_CODEC =
		class_9135.method_56375(i -> values()[i], Enum::ordinal);

	private final String id;
	private final int sortPriority;

	BoardStage(String id, int sortPriority) {
		this.id = id;
		this.sortPriority = sortPriority;
	}

	public String getId() {
		return this.id;
	}

	/** Ordering priority of this stage. */
	public int sortPriority() {
		return this.sortPriority;
	}

	public String getTranslationKey() {
		// For example AWAITING_RITE gives "faithbound.board.stage.awaiting_rite".
		return "faithbound.board.stage." + this.id;
	}
}
