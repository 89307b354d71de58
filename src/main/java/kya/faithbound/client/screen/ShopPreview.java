package kya.faithbound.client.screen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1531;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_490;
import net.minecraft.class_5151;
import net.minecraft.class_638;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A slowly spinning armour stand in a box, wearing or holding the given stacks.
 *
 * <p>One stand is kept per key; the cache is dropped when the level changes.</p>
 */
@Environment(EnvType.CLIENT)
final class ShopPreview {
    /**
     * Stands are keyed by the caller's key. A stand is built from the stacks given on that key's
     * first call only.
     */
    private final Map<String, class_1531> stands = new HashMap<>();
    private class_638 builtFor;

    /**
     * @param figurePercent roughly how much of the box's height the figure
     *                      should occupy, clamped to 20-90.
     */
    void render(class_332 guiGraphics, int x1, int y1, int x2, int y2,
                String key, List<class_1799> stacks, int spinMillis, int figurePercent) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) {
            return;
        }
        // Stands belong to the level they were built in.
        if (mc.field_1687 != builtFor) {
            stands.clear();
            builtFor = mc.field_1687;
        }
        // Later calls with the same key but different stacks reuse the stand already built.
        class_1531 stand = stands.computeIfAbsent(key, k -> build(mc.field_1687, stacks));

        // Fraction of a full turn: the clock modulo the spin period (at least one second).
        long clockMillis = class_156.method_658();
        // Spin periods under 1000 ms count as 1000. For example, spinMillis 4000 at clock 10500
        // gives 2500/4000 = 0.625 turns.
        float turns = (clockMillis % Math.max(1000, spinMillis)) / (float) Math.max(1000, spinMillis);
        Quaternionf rotation = new Quaternionf()
                .rotateZ((float) Math.PI)
                .rotateY(turns * (float) (Math.PI * 2));

        // Size the figure from the stand's height.
        float height = stand.method_17682();
        float boxH = y2 - y1;
        // For example, a 100 px box at 60% with a stand 2.0 tall gives 30 px per block. The
        // percentage is clamped to 20-90.
        float pixelsPerBlock = boxH * Math.max(20, Math.min(90, figurePercent)) / 100.0F / height;
        // Put the feet near the bottom of the box.
        float feetY = y1 + boxH * 0.92F;
        // The figure's centre sits half its scaled height above the feet.
        float centreY = feetY - pixelsPerBlock * height / 2.0F;

        // Half the stand's height plus a sixteenth of a block.
        Vector3f translation = new Vector3f(0.0F, height / 2.0F + 0.0625F, 0.0F);
        guiGraphics.method_44379(x1, y1, x2, y2);
        class_490.method_48472(guiGraphics, (x1 + x2) / 2.0F, centreY,
                pixelsPerBlock, translation, rotation, null, stand);
        guiGraphics.method_44380();
    }

    private static class_1531 build(class_638 level, List<class_1799> stacks) {
        class_1531 stand = new class_1531(class_1299.field_6131, level);
        stand.method_6913(true);
        stand.method_6907(true);
        // A stack goes to its own slot when that slot is of the checked type and still empty.
        // Otherwise it fills the first hand, then the second. Stacks beyond two hands are dropped.
        int hand = 0;
        for (class_1799 stack : stacks) {
            class_5151 equipable = class_5151.method_48957(stack);
            class_1304 slot = equipable != null ? equipable.method_7685() : null;
            if (slot != null && slot.method_5925() == class_1304.class_1305.field_6178
                    && stand.method_6118(slot).method_7960()) {
                stand.method_5673(slot, stack.method_7972());
                continue;
            }
            if (hand == 0) {
                stand.method_5673(class_1304.field_6173, stack.method_7972());
                hand++;
            } else if (hand == 1) {
                stand.method_5673(class_1304.field_6171, stack.method_7972());
                hand++;
            }
        }
        return stand;
    }
}
