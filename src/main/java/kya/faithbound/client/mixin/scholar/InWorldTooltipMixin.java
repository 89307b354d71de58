/*
 * Replaces the in-world tooltip drawn by the Scholar mod: the original rendering is always
 * cancelled, and only the item stack is drawn, a little right of and below the screen centre.
 */
package kya.faithbound.client.mixin.scholar;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The target is named by a string, so this compiles without that mod; with require = 0, a missing
 * target method is skipped instead of failing the load.
 */
@Environment(EnvType.CLIENT)
@Mixin(targets = "io.github.mortuusars.scholar.client.gui.InWorldTooltip")
public class InWorldTooltipMixin {
    // Replaces the tooltip with just the item drawn beside the screen centre.
    @Inject(method = "renderItemTooltip", at = @At("HEAD"), cancellable = true, require = 0)
    private static void faithbound$hideIconFrame(class_332 graphics, class_9779 tickCounter, class_1799 itemStack, CallbackInfo ci) {
        // Cancelling only marks the callback, so the lines below still run while the original body
        // is skipped.
        ci.cancel();
        // Worked example: a scaled width of 480 gives x = 240 + 16 = 256.
        int scaledMiddleX = class_310.method_1551().method_22683().method_4486()/2 + 16;
        int scaledMiddleY = class_310.method_1551().method_22683().method_4502()/2 - 9;
        // With a scaled height of 270, y is 135 - 9 = 126, and the item is drawn 12 lower at 138,
        // three pixels below the centre.
        graphics.method_51446(class_310.method_1551().field_1772, itemStack, scaledMiddleX, scaledMiddleY+12);
    }
}
