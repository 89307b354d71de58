/*
 * Registers the shop stall block and a matching block item under the same "faithbound:shop_stall"
 * id. Both are static field initializers, so calling the empty init() is what triggers them.
 */
package kya.faithbound.registry;

import kya.faithbound.shop.ShopStallBlock;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class ShopRegistry {
	public static final class_2248 SHOP_STALL = class_2378.method_10230(
		class_7923.field_41175,
		id("shop_stall"),
		new ShopStallBlock(
			class_4970.class_2251.method_9637()
				.method_31710(class_3620.field_16009)
				.method_9629(2.0F, 3600000.0F)
				.method_9626(class_2498.field_29036)
				.method_22488()
		)
	);

	/**
	 * This field must be initialized after SHOP_STALL, which it wraps. Swapping the two fields
	 * would hand a null block to the item.
	 */
	public static final class_1792 SHOP_STALL_ITEM = class_2378.method_10230(
		class_7923.field_41178,
		id("shop_stall"),
		new class_1747(SHOP_STALL, new class_1792.class_1793())
	);

	private ShopRegistry() {
	}

	public static void init() {
		// Side effects above register the block and item.
	}

	private static class_2960 id(String path) {
		return class_2960.method_60655("faithbound", path);
	}
}
