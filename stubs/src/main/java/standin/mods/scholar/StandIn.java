// Stand-in for Scholar's start-up (its in-world book tooltip on the HUD); not the real mod.
package standin.mods.scholar;

import io.github.mortuusars.scholar.client.gui.InWorldTooltip;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;

public final class StandIn {
    private StandIn() {
    }

    /** The HUD shows the tooltip of the book the client player holds, standing for the lectern or bookshelf book it looks at. */
    public static void init() {
        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            class_1799 held = class_310.method_1551().field_1724.method_6047();
            if (held.method_31574(class_1802.field_8360) || held.method_31574(class_1802.field_8674)) {
                InWorldTooltip.renderItemTooltip(context, tickCounter, held);
            }
        });
    }
}
