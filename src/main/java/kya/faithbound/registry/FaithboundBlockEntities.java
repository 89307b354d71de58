/*
 * Builds the single altar block entity type and registers it as faithbound:altar when the class
 * initializes. It is built from AltarBlockEntity::new and both altar blocks, so reading those
 * fields initializes FaithboundBlocks first, if it has not been already.
 */
package kya.faithbound.registry;

import kya.faithbound.block.AltarBlockEntity;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class FaithboundBlockEntities {

    public static final class_2591<AltarBlockEntity> ALTAR_BLOCK_ENTITY =
            class_2378.method_10230(
                    class_7923.field_41181,
                    class_2960.method_60655("faithbound", "altar"),
                    class_2591.class_2592.method_20528(
                            AltarBlockEntity::new,
                            new class_2248[]{FaithboundBlocks.ACOLYTE_ALTAR, FaithboundBlocks.FORSAKEN_ALTAR}
                    ).method_11034(null)
            );

    private FaithboundBlockEntities() {
    }

    /**
     * Calling this only forces class initialization, which runs the registration in the
     * ALTAR_BLOCK_ENTITY initializer.
     */
    public static void init() {
    }
}
