/*
 * Registers the starchart block, its block item and its block entity type, all under
 * "faithbound:starchart". It also installs a break hook that stops non-creative players from
 * mining the block. Registration runs in static initializers on first use of the class, while the
 * hook is added only when registerProtection() is called.
 */
package kya.faithbound.registry;

import kya.faithbound.starchart.StarchartBlock;
import kya.faithbound.starchart.StarchartBlockEntity;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class StarchartRegistry {
	public static final class_2248 STARCHART = class_2378.method_10230(
		class_7923.field_41175,
		id("starchart"),
		new StarchartBlock(
			class_4970.class_2251.method_9637()
				.method_31710(class_3620.field_16009)
				.method_9629(2.0F, 3600000.0F)
				.method_9626(class_2498.field_29036)
				.method_22488()
		)
	);

	public static final class_1792 STARCHART_ITEM = class_2378.method_10230(
		class_7923.field_41178,
		id("starchart"),
		new class_1747(STARCHART, new class_1792.class_1793())
	);

	/**
	 * The block entity type is bound to STARCHART, so that field must already be set; the order of
	 * the declarations guarantees this.
	 */
	public static final class_2591<StarchartBlockEntity> STARCHART_BLOCK_ENTITY = class_2378.method_10230(
		class_7923.field_41181,
		id("starchart"),
		class_2591.class_2592.method_20528(StarchartBlockEntity::new, STARCHART).method_11034(null)
	);

	private StarchartRegistry() {
	}

	public static void init() {
		// Static field initializers above do the actual registration.
	}

	/**
	 * Registers a Fabric {@code BEFORE} block-break hook that denies non-creative players
	 * from mining any {@link #STARCHART} block and tells them so in the action bar.
	 */
	public static void registerProtection() {
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			// Returning true lets the break go ahead, so every block other than a starchart passes
			// through untouched.
			if (!state.method_27852(STARCHART)) return true;
			if (player.method_7337()) return true; // creative — let them through
			// The message is sent only when the player is a server player, but the break is
			// refused either way.
			if (player instanceof class_3222 sp) {
				sp.method_7353(class_2561.method_43471("faithbound.starchart.protected"), true);
			}
			return false;
		});
	}

	private static class_2960 id(String path) {
		return class_2960.method_60655("faithbound", path);
	}
}
