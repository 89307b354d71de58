package kya.faithbound.mixin;

import kya.faithbound.faith.Faith;
import kya.faithbound.faith.FaithColors;
import kya.faithbound.faith.FaithboundComponents;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * {@link class_3222#method_14206()} returns the name the tab list displays for this player.
 * Returns the faith-recoloured name instead when recolouring changed it, the same way as
 * {@link PlayerDisplayNameMixin}.
 */
@Mixin(class_3222.class)
public abstract class ServerPlayerTabListMixin {

    @Inject(method = "method_14206", at = @At("HEAD"), cancellable = true)
    private void faithbound$colorTabListName(CallbackInfoReturnable<class_2561> cir) {
        class_3222 self = (class_3222) (Object) this;
        Faith faith = FaithboundComponents.FAITH.get(self).getFaith();
        // The name is recoloured from method_5477, whose result is kept for the comparison below.
        class_2561 name = self.method_5477();
        class_2561 recolored = FaithColors.recolor(name, faith);
        // This is a reference check. It relies on recolor returning the same instance when nothing
        // changes. Only then is vanilla's own result kept.
        if (recolored != name) {
            cir.setReturnValue(recolored);
        }
    }

}
