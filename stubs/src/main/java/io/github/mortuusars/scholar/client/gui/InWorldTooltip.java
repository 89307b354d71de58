// Stand-in for Scholar's in-world tooltip (what it draws for a looked-at lectern or bookshelf book); not the real mod.
package io.github.mortuusars.scholar.client.gui;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class InWorldTooltip {
    private InWorldTooltip() {
    }

    /** Draws the book in an icon frame under the screen centre, with its name beside the frame. */
    public static void renderItemTooltip(class_332 graphics, class_9779 tickCounter, class_1799 stack) {
        class_310 client = class_310.method_1551();
        int left = client.method_22683().method_4486() / 2 - 12;
        int top = client.method_22683().method_4502() / 2 + 8;
        graphics.method_25294(left, top, left + 24, top + 24, 0xC0101010);
        graphics.method_49601(left, top, 24, 24, 0xFFC8A064);
        graphics.method_51427(stack, left + 4, top + 4);
        graphics.method_51439(client.field_1772, stack.method_7964(), left + 28, top + 8, 0xFFFFFFFF, true);
    }
}
