// Stand-in for Minecraft's player inventory (class_1661); not the real game code.
package net.minecraft;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class class_1661 {
    public final List<class_1799> field_7547 = emptySlots(36);
    public final List<class_1799> armor = emptySlots(4);
    public final List<class_1799> offHand = emptySlots(1);
    public final class_1657 player;
    /** The selected hotbar slot (0..8): the main hand. */
    public int selectedSlot;

    public class_1661(class_1657 player) {
        this.player = player;
    }

    private static List<class_1799> emptySlots(int size) {
        class_1799[] slots = new class_1799[size];
        Arrays.fill(slots, class_1799.field_8037);
        return Arrays.asList(slots);
    }

    public class_1799 getMainHandStack() {
        return field_7547.get(selectedSlot);
    }

    /** Tops up matching stacks, then fills empty main slots; what fits is taken out of {@code stack}.
     *  True when the whole stack went in. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        for (class_1799 slot : field_7547) {
            if (stack.method_7960()) {
                break;
            }
            if (!slot.method_7960() && class_1799.method_31577(slot, stack) && slot.method_7947() < slot.method_7914()) {
                int move = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                slot.method_7933(move);
                stack.method_7934(move);
            }
        }
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                int move = Math.min(stack.method_7947(), stack.method_7914());
                field_7547.set(i, stack.method_46651(move));
                stack.method_7934(move);
            }
        }
        return stack.method_7960();
    }

    /** Whether any slot's stack matches. */
    public boolean method_55753(Predicate<class_1799> predicate) {
        for (List<class_1799> slots : List.of(field_7547, armor, offHand)) {
            for (class_1799 stack : slots) {
                if (!stack.method_7960() && predicate.test(stack)) {
                    return true;
                }
            }
        }
        return false;
    }
}
