/*
 * Creates and registers the two altar blocks, one per FaithSide, during class initialization. The
 * two settings chains differ only in the class_3620 field and in which config light field they
 * read. ALTAR_CONFIG is declared first, so it is already set when the altar fields are built,
 * since static initializers run in textual order. Each light lambda reads its config field when it
 * is called, not when the block is built, and passes the value through clampLightLevel.
 */
package kya.faithbound.registry;

import kya.faithbound.block.AltarBlock;
import kya.faithbound.config.FaithboundAltarConfig;
import kya.faithbound.config.FaithboundAltarConfigManager;
import kya.faithbound.faith.FaithSide;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class FaithboundBlocks {

    /**
     * Altars are emissive blocks. Their brightness comes from the altar
     * config, which is fetched once when this class loads.
     */
    private static final FaithboundAltarConfig ALTAR_CONFIG = FaithboundAltarConfigManager.get();

    public static final class_2248 ACOLYTE_ALTAR = register(
            "acolyte_altar",
            new AltarBlock(
                    FaithSide.ACOLYTE,
                    class_4970.class_2251.method_9637()
                            .method_31710(class_3620.field_15994)
                            .method_9629(4.0f, 6.0f)
                            .method_29292()
                            .method_9626(class_2498.field_11544)
                            .method_22488()
                            .method_9631(state -> clampLightLevel(ALTAR_CONFIG.acolyteLightLevel))
            )
    );

    public static final class_2248 FORSAKEN_ALTAR = register(
            "forsaken_altar",
            new AltarBlock(
                    FaithSide.FORSAKEN,
                    class_4970.class_2251.method_9637()
                            .method_31710(class_3620.field_16009)
                            .method_9629(4.0f, 6.0f)
                            .method_29292()
                            .method_9626(class_2498.field_11544)
                            .method_22488()
                            .method_9631(state -> clampLightLevel(ALTAR_CONFIG.forsakenLightLevel))
            )
    );

    /**
     * Keeps light values in 0..15: a config value of 20 gives 15, and -3 gives 0.
     */
    private static int clampLightLevel(int value) {
        return Math.max(0, Math.min(15, value));
    }

    private FaithboundBlocks() {
    }

    /**
     * Only forces class initialization, so the two altar registrations above run.
     */
    public static void init() {
    }

    /**
     * Stores the block under faithbound:<path> in the class_7923.field_41175 registry and returns
     * what method_10230 returns, which the altar fields keep.
     */
    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(
                class_7923.field_41175,
                class_2960.method_60655("faithbound", path),
                block
        );
    }
}
