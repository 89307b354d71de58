/*
 * Defines the Sol items, each carrying a tally value and an optional grey tooltip line. When a
 * player for whom method_5715 is true uses one on an AltarBlock, the whole held stack and its
 * count are handed to that altar's offer. Every other use returns field_5811.
 */
package kya.faithbound.item;

import java.util.List;

import kya.faithbound.block.AltarBlock;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * The Sols. Using a stack on an altar while sneaking offers the whole stack
 * there; otherwise using them does nothing.
 */
public class SolItem extends class_1792 {
    /**
     * Stored per item and exposed only through getTallyValue; nothing in this class reads it.
     */
    private final int tallyValue;

    /**
     * Translation key of an extra tooltip line, or null when there is none.
     */
    @org.jetbrains.annotations.Nullable
    private final String tooltipKey;

    public SolItem(class_1792.class_1793 properties, int tallyValue) {
        // Passes a null key, so items built this way add no tooltip line.
        this(properties, tallyValue, null);
    }

    public SolItem(class_1792.class_1793 properties, int tallyValue, @org.jetbrains.annotations.Nullable String tooltipKey) {
        super(properties);
        this.tallyValue = tallyValue;
        this.tooltipKey = tooltipKey;
    }

    public int getTallyValue() {
        return tallyValue;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        // A null key leaves the tooltip list untouched.
        if (tooltipKey != null) {
            tooltip.add(class_2561.method_43471(tooltipKey).method_27692(class_124.field_1080));
        }
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1657 player = context.method_8036();
        // A null player, or one for whom method_5715 is false, gets field_5811 before the block is
        // even looked up.
        if (player == null || !player.method_5715()) {
            return class_1269.field_5811;
        }
        class_1937 level = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2248 block = level.method_8320(pos).method_26204();
        // Only AltarBlock instances go on; the pattern binds altar for the offer call below.
        if (!(block instanceof AltarBlock altar)) {
            return class_1269.field_5811;
        }
        // On the client this reports field_5812 without offering, so the offer itself runs only on
        // the server.
        if (level.field_9236) {
            return class_1269.field_5812;
        }
        if (player instanceof class_3222 serverPlayer) {
            class_1799 stack = context.method_8041();
            int count = stack.method_7947();
            // An empty stack returns field_5814 rather than offering zero items.
            if (count <= 0) {
                return class_1269.field_5814;
            }
            // Passes the live stack and its full count, so whatever offer does to the stack
            // happens to the one in hand.
            altar.offer(serverPlayer, (class_3218) level, pos, stack, count);
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }
}
