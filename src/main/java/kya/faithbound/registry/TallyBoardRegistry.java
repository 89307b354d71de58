/*
 * Registers the tally board block, its block item and its block entity type under the shared id
 * "faithbound:tally_board". All three come from static field initializers that run on the first
 * use of the class, such as a call to init().
 */
package kya.faithbound.registry;

import kya.faithbound.tally.TallyBoardBlock;
import kya.faithbound.tally.TallyBoardBlockEntity;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class TallyBoardRegistry {
	public static final class_2248 TALLY_BOARD = class_2378.method_10230(
		class_7923.field_41175,
		id("tally_board"),
		new TallyBoardBlock(
			class_4970.class_2251.method_9637()
				.method_31710(class_3620.field_16009)
				.method_9629(2.0F, 3600000.0F)
				.method_9626(class_2498.field_29036)
				.method_22488()
		)
	);

	public static final class_1792 TALLY_BOARD_ITEM = class_2378.method_10230(
		class_7923.field_41178,
		id("tally_board"),
		new class_1747(TALLY_BOARD, new class_1792.class_1793())
	);

	/**
	 * This relies on TALLY_BOARD being set above. The item and the block entity type both wrap
	 * that same block instance, so moving this field earlier would bind them to null.
	 */
	public static final class_2591<TallyBoardBlockEntity> TALLY_BOARD_BLOCK_ENTITY = class_2378.method_10230(
		class_7923.field_41181,
		id("tally_board"),
		class_2591.class_2592.method_20528(TallyBoardBlockEntity::new, TALLY_BOARD).method_11034(null)
	);

	private TallyBoardRegistry() {
	}

	public static void init() {
		// Side effects above register the block, item, and block entity type.
	}

	private static class_2960 id(String path) {
		return class_2960.method_60655("faithbound", path);
	}
}
