/*
 * Only instances that are class_3222 are touched, and any other class_1657 keeps vanilla's name.
 * The faith is looked up on every call.
 */
package kya.faithbound.mixin;

import kya.faithbound.faith.Faith;
import kya.faithbound.faith.FaithColors;
import kya.faithbound.faith.FaithboundComponents;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Recolours a server player's display name ({@link class_1657#method_5476()}) by their faith,
 * as the last step before it is returned.
 */
@Mixin(class_1657.class)
public abstract class PlayerDisplayNameMixin {

    @Inject(method = "method_5476", at = @At("RETURN"), cancellable = true)
    private void faithbound$colorDisplayName(CallbackInfoReturnable<class_2561> cir) {
        // The cast through Object is needed because the mixin class is not a class_3222 at compile
        // time, while at run time this is the target instance.
        if ((Object) this instanceof class_3222 serverPlayer) {
            Faith faith = FaithboundComponents.FAITH.get(serverPlayer).getFaith();
            // The value already being returned is wrapped, not rebuilt, so anything the original
            // method produced is kept under the new colour.
            cir.setReturnValue(FaithColors.recolor(cir.getReturnValue(), faith));
        }
    }

}
