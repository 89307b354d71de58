/*
 * Creates the mod's core items and registers each under faithbound:<name> during class
 * initialization, in field order. SOL and ECLIPSED_SOL are both SolItem instances. They differ in
 * tally value, 1 vs 2, and only the eclipsed one gets a tooltip key. THE_CALLING, THE_ANSWER and
 * THE_VOW pass 1 to method_7889 on their settings. The two altar items wrap blocks from
 * FaithboundBlocks, so building them initializes FaithboundBlocks first.
 */
package kya.faithbound.registry;

import kya.faithbound.item.AnswerItem;
import kya.faithbound.item.SolItem;
import kya.faithbound.item.TheCallingItem;
import kya.faithbound.item.VowItem;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class FaithboundItems {

    /**
     * Passed to the SolItem constructors below; the eclipsed value is double the plain one.
     */
    public static final int SOL_TALLY_VALUE = 1;
    public static final int ECLIPSED_SOL_TALLY_VALUE = 2;

    public static final class_1792 SOL = register(
            "sol",
            new SolItem(new class_1792.class_1793(), SOL_TALLY_VALUE)
    );

    public static final class_1792 ECLIPSED_SOL = register(
            "eclipsed_sol",
            new SolItem(new class_1792.class_1793(), ECLIPSED_SOL_TALLY_VALUE, "item.faithbound.eclipsed_sol.tooltip")
    );

    public static final class_1792 ASHEN_LILY = register(
            "ashen_lily",
            new class_1792(new class_1792.class_1793())
    );

    public static final class_1792 THE_CALLING = register(
            "the_calling",
            new TheCallingItem(new class_1792.class_1793().method_7889(1))
    );

    public static final class_1792 THE_ANSWER = register(
            "the_answer",
            new AnswerItem(new class_1792.class_1793().method_7889(1))
    );

    public static final class_1792 THE_VOW = register(
            "the_vow",
            new VowItem(new class_1792.class_1793().method_7889(1))
    );

    /**
     * Wraps FaithboundBlocks.ACOLYTE_ALTAR, so FaithboundBlocks must initialize, registering that
     * block, before this field is built.
     */
    public static final class_1792 ACOLYTE_ALTAR = register(
            "acolyte_altar",
            new class_1747(
                    FaithboundBlocks.ACOLYTE_ALTAR,
                    new class_1792.class_1793()
            )
    );

    public static final class_1792 FORSAKEN_ALTAR = register(
            "forsaken_altar",
            new class_1747(
                    FaithboundBlocks.FORSAKEN_ALTAR,
                    new class_1792.class_1793()
            )
    );

    private FaithboundItems() {
    }

    /**
     * Only forces class initialization, which registers every item field above.
     */
    public static void init() {
    }

    /**
     * Uses the class_7923.field_41178 registry with the same faithbound:<path> ids as the blocks;
     * the altar items share their blocks' paths.
     */
    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655("faithbound", path),
                item
        );
    }
}
