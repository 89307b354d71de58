/*
 * Each portal animation tick in RegionPortalBlock builds one of these from RegionPortalColors. The
 * REGION_PORTAL type in RegionPortalParticles exposes these codecs so the options can be read from
 * data and sent to clients.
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

/**
 * Portal particle options carrying an RGB tint; a codec and a stream codec
 * serialise the colour.
 */
public class RegionPortalParticleOptions implements class_2394 {

    /**
     * The colour is stored under the key "color" as a three-component vector.
     */
    public static final MapCodec<RegionPortalParticleOptions> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(class_5699.field_40723.fieldOf("color").forGetter(RegionPortalParticleOptions::getColor))
            .apply(instance, RegionPortalParticleOptions::new));

    /**
     * Writes only the colour and rebuilds through the constructor, so any field added later must
     * be added to both codecs.
     */
    public static final class_9139<class_9129, RegionPortalParticleOptions> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48558, RegionPortalParticleOptions::getColor, RegionPortalParticleOptions::new);

    /**
     * Kept as passed in; getColor hands back the same instance.
     */
    private final Vector3f color;

    public RegionPortalParticleOptions(Vector3f color) {
        this.color = color;
    }

    public Vector3f getColor() {
        return color;
    }

    @Override
    public class_2396<RegionPortalParticleOptions> method_10295() {
        // Links these options to the REGION_PORTAL type, whose codecs are the two above.
        return RegionPortalParticles.REGION_PORTAL;
    }
}
