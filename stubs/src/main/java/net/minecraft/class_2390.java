// Stand-in for Minecraft's dust particle effect (class_2390): a colour and a scale; not the real game code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    static final MapCodec<class_2390> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            class_5699.field_40723.fieldOf("color").forGetter(class_2390::method_33283),
            Codec.FLOAT.fieldOf("scale").forGetter(class_2390::method_33284)
    ).apply(instance, class_2390::new));
    static final class_9139<class_9129, class_2390> PACKET_CODEC = class_9139.method_56435(
            class_9135.field_48558, class_2390::method_33283,
            class_9135.field_48552, class_2390::method_33284,
            class_2390::new);

    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = color;
        // The scale is stored exactly as given, unlike Minecraft's dust effect, which clamps it to
        // the range 0.01 to 4.0.
        this.scale = scale;
    }

    public Vector3f method_33283() {
        return color;
    }

    public float method_33284() {
        return scale;
    }

    @Override
    public class_2396<class_2390> method_10295() {
        return class_2398.field_11212;
    }
}
