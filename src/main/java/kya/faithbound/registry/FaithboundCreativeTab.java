/*
 * Builds the main creative tab and adds it to the class_7923.field_44687 registry under the key
 * faithbound:faithbound. The builder gets a supplier that makes a SOL stack, the
 * itemGroup.faithbound.faithbound text, and an entries lambda. That lambda adds items from
 * FaithboundItems, the board, shop and prayer-wall registries, and RegionPortalItems in a fixed
 * order. The item fields are read only when the lambdas run, not when TAB is built. Nothing is
 * added to the registry until register() is called.
 */
package kya.faithbound.registry;

import kya.faithbound.regionportal.Region;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class FaithboundCreativeTab {

    /**
     * KEY is shared with register(), so the tab's id is faithbound:faithbound in the registry
     * named by class_7923.field_44687.
     */
    public static final class_5321<class_1761> KEY = class_5321.method_29179(
            class_7923.field_44687.method_30517(),
            class_2960.method_60655("faithbound", "faithbound")
    );

    public static final class_1761 TAB = FabricItemGroup.builder()
            .method_47320(() -> new class_1799(FaithboundItems.SOL))
            .method_47321(class_2561.method_43471("itemGroup.faithbound.faithbound"))
            .method_47317((parameters, output) -> {
                // Entries are added in call order, so reordering these lines reorders the tab.
                output.method_45421(FaithboundItems.SOL);
                output.method_45421(FaithboundItems.ECLIPSED_SOL);
                output.method_45421(FaithboundItems.ASHEN_LILY);
                output.method_45421(FaithboundItems.THE_CALLING);
                output.method_45421(FaithboundItems.THE_ANSWER);
                output.method_45421(FaithboundItems.THE_VOW);
                output.method_45421(FaithboundItems.ACOLYTE_ALTAR);
                output.method_45421(FaithboundItems.FORSAKEN_ALTAR);
                output.method_45421(SpawnBoardRegistry.SPAWN_BOARD_ITEM);
                output.method_45421(TallyBoardRegistry.TALLY_BOARD_ITEM);
                output.method_45421(StarchartRegistry.STARCHART_ITEM);
                output.method_45421(ShopRegistry.SHOP_STALL_ITEM);
                output.method_45421(PrayerWallRegistry.ACOLYTE_PRAYER_WALL_ITEM);
                output.method_45421(PrayerWallRegistry.FORSAKEN_PRAYER_WALL_ITEM);

                // Cross-region igniters, then each region's frame blocks.
                output.method_45421(RegionPortalItems.REGION_IGNITER_KANTO);
                output.method_45421(RegionPortalItems.REGION_IGNITER_JOHTO);
                output.method_45421(RegionPortalItems.REGION_IGNITER_HOENN);
                output.method_45421(RegionPortalItems.REGION_IGNITER_SINNOH);
                output.method_45421(RegionPortalItems.REGION_IGNITER_SPAWN);
                // Region.values() runs in declaration order. FRAME_BLOCK_ITEMS.get must give a
                // non-null list for each region, or the forEach call throws a
                // NullPointerException.
                for (Region region : Region.values()) {
                    RegionPortalItems.FRAME_BLOCK_ITEMS.get(region).forEach(output::method_45421);
                }
            })
            .method_47324();

    private FaithboundCreativeTab() {
    }

    public static void register() {
        // Registers the already-built TAB under KEY. It must run once for the tab to exist in the
        // registry.
        class_2378.method_39197(class_7923.field_44687, KEY, TAB);
    }
}
