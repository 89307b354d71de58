// Stand-in for Minecraft's dyed colour component (class_9282); not the real game code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record class_9282(int comp_2384, boolean comp_2385) {
    static final Codec<class_9282> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("rgb").forGetter(class_9282::comp_2384),
            Codec.BOOL.fieldOf("show_in_tooltip").forGetter(class_9282::comp_2385)
    ).apply(instance, class_9282::new));

    /** The stack's dye colour with a full alpha byte, or the given default (as it is) when it has none. */
    public static int method_57470(class_1799 stack, int defaultColor) {
        class_9282 dyed = stack.method_57824(class_9334.field_49644);
        return dyed != null ? 0xFF000000 | dyed.comp_2384() : defaultColor;
    }
}
