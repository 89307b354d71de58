/*
 * Registers one igniter item per listed region, each carrying its Region as a data component. It
 * then walks every Region, registering a block item for each portal frame block and collecting
 * those items by region. All of this runs during static initialization, so the first use of the
 * class, such as calling init(), does the registering. The frame loop reads
 * RegionPortalBlocks.FRAME_BLOCKS, which makes sure those blocks exist before their items are
 * created.
 */
package kya.faithbound.registry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import kya.faithbound.regionportal.Region;
import kya.faithbound.regionportal.RegionIgniterItem;
import kya.faithbound.regionportal.RegionPortalComponents;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class RegionPortalItems {
	public static final class_1792 REGION_IGNITER_KANTO = registerIgniter("region_igniter_kanto", Region.KANTO);
	public static final class_1792 REGION_IGNITER_JOHTO = registerIgniter("region_igniter_johto", Region.JOHTO);
	public static final class_1792 REGION_IGNITER_HOENN = registerIgniter("region_igniter_hoenn", Region.HOENN);
	public static final class_1792 REGION_IGNITER_SINNOH = registerIgniter("region_igniter_sinnoh", Region.SINNOH);
	public static final class_1792 REGION_IGNITER_SPAWN = registerIgniter("region_igniter_spawn", Region.SPAWN);
	/**
	 * This map must be declared before the static block below. Static initializers run in textual
	 * order, so otherwise the loop would find the map still null.
	 */
	public static final Map<Region, List<class_1792>> FRAME_BLOCK_ITEMS = new EnumMap<>(Region.class);

	static {
		for (Region region : Region.values()) {
			List<class_1792> items = new ArrayList<>();

			for (class_2248 block : RegionPortalBlocks.FRAME_BLOCKS.get(region)) {
				items.add(registerBlockItem(block));
			}

			// Each region's list is frozen with List.copyOf and keeps the order of that region's
			// frame blocks.
			FRAME_BLOCK_ITEMS.put(region, List.copyOf(items));
		}
	}

	private RegionPortalItems() {
	}

	public static void init() {
		// Field side effects register the items.
	}

	private static class_1792 registerIgniter(String path, Region region) {
		class_1792 item = new RegionIgniterItem(
				new class_1792.class_1793()
						.method_7895(64)
						.method_57349(RegionPortalComponents.REGION, region)
		);
		return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("faithbound", path), item);
	}

	private static class_1792 registerBlockItem(class_2248 block) {
		// The item reuses the id its block already has, so every frame block and its item share
		// one name.
		class_2960 blockId = class_7923.field_41175.method_10221(block);
		class_1792 item = new class_1747(block, new class_1792.class_1793());
		return class_2378.method_10230(class_7923.field_41178, blockId, item);
	}
}
