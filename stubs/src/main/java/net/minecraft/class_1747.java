// Stand-in for Minecraft's block item (class_1747); not the real game code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1747 extends class_1792 {
    private static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();

    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        BLOCK_ITEMS.put(block, this);
    }

    static class_1792 itemOf(class_2248 block) {
        return BLOCK_ITEMS.getOrDefault(block, class_1802.field_8162);
    }

    /** Places the block on the clicked face (or in the clicked cell when that is air). */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1750 placement = new class_1750(context);
        class_1937 world = placement.method_8045();
        class_2338 pos = placement.method_8037();
        // This stub accepts only an air cell, while Minecraft asks whether the block already there
        // can be replaced and checks placement rules and entity collisions.
        if (!world.method_8320(pos).method_26215()) {
            return class_1269.field_5814;
        }
        class_2680 state = block.method_9605(placement);
        if (state == null) {
            return class_1269.field_5814;
        }
        if (!world.field_9236) {
            world.method_8652(pos, state, 11);
            class_1657 player = placement.method_8036();
            if (player == null || !player.method_31549().field_7477) {
                placement.method_8041().method_7934(1);
            }
        }
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    public String method_7876() {
        return block.method_9539();
    }
}
