/*
 * Particle options for the drip particle that carry a single colour vector. CODEC stores it under
 * "color", and STREAM_CODEC sends it to clients; both rebuild the options through the constructor.
 * method_10295 links these options to the REGION_DRIP type registered in RegionPortalParticles,
 * which hands these codecs out.
 */
package kya.faithbound.regionportal;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_5699;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.joml.Vector3f;

public class RegionDripParticleOptions implements class_2394 {

    public static final MapCodec<RegionDripParticleOptions> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(class_5699.field_40723.fieldOf("color").forGetter(RegionDripParticleOptions::getColor))
            .apply(instance, RegionDripParticleOptions::new));

    public static final class_9139<class_9129, RegionDripParticleOptions> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48558, RegionDripParticleOptions::getColor, RegionDripParticleOptions::new);

    /**
     * Kept exactly as passed in; getColor returns this same instance, not a copy.
     */
    private final Vector3f color;

    public RegionDripParticleOptions(Vector3f color) {
        this.color = color;
    }

    public Vector3f getColor() {
        return color;
    }

    @Override
    public class_2396<RegionDripParticleOptions> method_10295() {
        return RegionPortalParticles.REGION_DRIP;
    }
}
