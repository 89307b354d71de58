/*
 * Wraps the base entity renderer's nametag draw: each call inside method_3936 to method_3926 is
 * routed through the redirect below. The redirect may swap the text, then performs the original
 * call through EntityRendererInvoker. For players it looks up their faith in ClientFaithRoster by
 * the entity's UUID, so a nametag's colour follows the latest roster the client has received.
 */
package kya.faithbound.client.mixin;

import kya.faithbound.client.state.ClientFaithRoster;
import kya.faithbound.faith.Faith;
import kya.faithbound.faith.FaithColors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Recolours a player's nametag text to their faith colour by redirecting the base renderer's
 *  nametag draw; other entities keep their own colour. */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public abstract class EntityNameplateMixin {

    /**
     * A redirect replaces the call outright, so a nametag is drawn only because this method
     * forwards it at the end; dropping that forward would hide every nametag.
     */
    @Redirect(method = "method_3936",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_897;method_3926(Lnet/minecraft/class_1297;Lnet/minecraft/class_2561;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;IF)V"))
    private void faithbound$colorNameplate(class_897 self, class_1297 entity,
                                           class_2561 text, class_4587 matrices,
                                           class_4597 vertexConsumers, int light, float tickProgress) {
        // Non-player entities fall through with the original text, unchanged.
        class_2561 drawn = text;
        if (entity instanceof class_1657) {
            // The roster's result is passed straight to FaithColors.recolor, which decides the
            // colour, including for a player the roster holds no entry for.
            Faith faith = ClientFaithRoster.get(entity.method_5667());
            drawn = FaithColors.recolor(text, faith);
        }
        ((EntityRendererInvoker) self).faithbound$renderNameTag(
                entity, drawn, matrices, vertexConsumers, light, tickProgress);
    }
}
