// Stand-in for Minecraft's custom model data component (class_9280); not the real game code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public record class_9280(int comp_2382) {
    public static final class_9280 field_49307 = new class_9280(0);
    static final Codec<class_9280> CODEC =
            Codec.INT.comapFlatMap(value -> DataResult.success(new class_9280(value)), class_9280::comp_2382);
}
