package kya.faithbound.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Client-side accessor for reading the composite state a composite render type was built with. */
@Environment(EnvType.CLIENT)
@Mixin(class_1921.class_4687.class)
public interface CompositeRenderTypeAccessor {
    /**
     * The string must match the target method's runtime name exactly, or the invoker fails when
     * the mixin is applied.
     */
    @Invoker("method_35784")
    class_1921.class_4688 faithbound$state();
}
