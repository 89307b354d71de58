/*
 * Registers the two prayer wall blocks, one per FaithSide, plus a class_1747 item for each under
 * the same faithbound id. Each item field wraps a block field declared above it. Static
 * initializers run in textual order, so both blocks are registered before either item is built.
 * Both blocks take their settings from properties().
 */
package kya.faithbound.registry;

import kya.faithbound.faith.FaithSide;
import kya.faithbound.prayer.PrayerWallBlock;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class PrayerWallRegistry {

    public static final class_2248 ACOLYTE_PRAYER_WALL = class_2378.method_10230(
            class_7923.field_41175,
            id("acolyte_prayer_wall"),
            new PrayerWallBlock(FaithSide.ACOLYTE, properties())
    );

    public static final class_2248 FORSAKEN_PRAYER_WALL = class_2378.method_10230(
            class_7923.field_41175,
            id("forsaken_prayer_wall"),
            new PrayerWallBlock(FaithSide.FORSAKEN, properties())
    );

    /**
     * The item shares its block's id; that works because blocks go to field_41175 and items to
     * field_41178.
     */
    public static final class_1792 ACOLYTE_PRAYER_WALL_ITEM = class_2378.method_10230(
            class_7923.field_41178,
            id("acolyte_prayer_wall"),
            new class_1747(ACOLYTE_PRAYER_WALL, new class_1792.class_1793())
    );

    public static final class_1792 FORSAKEN_PRAYER_WALL_ITEM = class_2378.method_10230(
            class_7923.field_41178,
            id("forsaken_prayer_wall"),
            new class_1747(FORSAKEN_PRAYER_WALL, new class_1792.class_1793())
    );

    private PrayerWallRegistry() {}

    /**
     * Called separately for each block. method_9629 gets 2.0 and 3,600,000, the second far above
     * the 6.0 given to the altars.
     */
    private static class_4970.class_2251 properties() {
        return class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16009)
                .method_9629(2.0f, 3_600_000.0f)
                .method_9626(class_2498.field_29036)
                .method_22488();
    }

    /**
     * Only forces class initialization, running the four registrations above.
     */
    public static void init() {}

    /**
     * Builds faithbound:<path>; used for both the block and its matching item.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("faithbound", path);
    }
}
