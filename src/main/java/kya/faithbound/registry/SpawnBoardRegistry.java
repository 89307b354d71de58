package kya.faithbound.registry;

import kya.faithbound.board.SpawnBoardBlock;
import kya.faithbound.board.SpawnBoardBlockEntity;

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

/**
 * Registers the spawn board block, its item, and its block entity. Follows the same pattern
 * as {@link TallyBoardRegistry}.
 *
 * <p>Static field references to this class are what actually trigger registration — the other
 * registry classes ({@link TallyBoardRegistry}, {@link ShopRegistry}) follow the same pattern.
 */
public final class SpawnBoardRegistry {
	public static final class_2248 SPAWN_BOARD = class_2378.method_10230(
		class_7923.field_41175,
		id("spawn_board"),
		new SpawnBoardBlock(
			class_4970.class_2251.method_9637()
				.method_31710(class_3620.field_16009)
				.method_9629(2.0F, 3600000.0F)
				.method_9626(class_2498.field_29036)
				.method_22488()
		)
	);

	/**
	 * Wraps SPAWN_BOARD and reuses its id, so it must be declared after the block.
	 */
	public static final class_1792 SPAWN_BOARD_ITEM = class_2378.method_10230(
		class_7923.field_41178,
		id("spawn_board"),
		new class_1747(SPAWN_BOARD, new class_1792.class_1793())
	);

	/**
	 * Built from SPAWN_BOARD, so it must come after it; declared earlier, the type would be bound
	 * to null.
	 */
	public static final class_2591<SpawnBoardBlockEntity> SPAWN_BOARD_BLOCK_ENTITY = class_2378.method_10230(
		class_7923.field_41181,
		id("spawn_board"),
		class_2591.class_2592.method_20528(SpawnBoardBlockEntity::new, SPAWN_BOARD).method_11034(null)
	);

	private SpawnBoardRegistry() {
	}

	public static void init() {
		// Side effects above register the block, item, and block entity type.
	}

	/**
	 * Every id here lives in the faithbound namespace, as in the other registry classes.
	 */
	private static class_2960 id(String path) {
		return class_2960.method_60655("faithbound", path);
	}
}
