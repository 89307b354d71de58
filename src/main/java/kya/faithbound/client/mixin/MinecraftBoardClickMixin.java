/*
 * Gives board interaction the first chance at a client input call. When BoardInteraction.tryClick
 * reports that it handled the click, the rest of method_1583 is cancelled.
 */
package kya.faithbound.client.mixin;

import kya.faithbound.client.board.BoardInteraction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class MinecraftBoardClickMixin {

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void faithbound$boardClick(CallbackInfo ci) {
        // The cast through Object compiles because the mixin class is not a subtype of the client
        // class until it is merged; at runtime this is the client instance.
        if (BoardInteraction.tryClick((class_310) (Object) this)) ci.cancel();
    }
}
