/*
 * Exposes the renderer's nametag draw so a mixin can call it on any renderer by casting.
 * EntityNameplateMixin uses it to perform the call it redirected.
 */
package kya.faithbound.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Accessor for invoking the base entity nametag draw. */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public interface EntityRendererInvoker {
    /**
     * The parameter types and their order must match method_3926's descriptor, or the invoker
     * cannot bind.
     */
    @Invoker("method_3926")
    void faithbound$renderNameTag(class_1297 entity, class_2561 text, class_4587 matrices,
                                  class_4597 vertexConsumers, int light, float tickProgress);
}
