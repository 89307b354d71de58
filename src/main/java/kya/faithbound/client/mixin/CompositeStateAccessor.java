package kya.faithbound.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_4668;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Client-side accessor for reading a composite state's shader and texture phases. */
@Environment(EnvType.CLIENT)
@Mixin(class_1921.class_4688.class)
public interface CompositeStateAccessor {
    /**
     * The shader phase of the composite state. Both field names must match the runtime names
     * exactly, or the accessor fails to apply.
     */
    @Accessor("field_29461")
    class_4668.class_5942 faithbound$shaderState();

    /** The texture phase of the composite state. */
    @Accessor("field_21406")
    class_4668.class_5939 faithbound$textureState();
}
