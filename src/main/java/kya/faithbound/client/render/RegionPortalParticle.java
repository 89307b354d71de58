/*
 * Animates a tinted portal particle that starts away from its spawn point and converges back onto
 * it, growing and brightening as it ages. The constructor records the spawn point and randomizes
 * size, brightness and lifetime. method_3070 recomputes the position from age each tick instead of
 * adding motion. method_18132 and method_3068 shape size and light from the same age-to-lifetime
 * ratio.
 */
package kya.faithbound.client.render;

import kya.faithbound.regionportal.RegionPortalParticleOptions;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

@Environment(EnvType.CLIENT)
public class RegionPortalParticle extends class_4003 {
    /**
     * The spawn point; each tick's position is measured from here, so the speed arguments act as a
     * fixed offset, not a velocity.
     */
    private final double xStart;
    private final double yStart;
    private final double zStart;

    protected RegionPortalParticle(
        class_638 clientLevel,
        double x,
        double y,
        double z,
        double xSpeed,
        double ySpeed,
        double zSpeed,
        RegionPortalParticleOptions options
    ) {
        super(clientLevel, x, y, z);
        this.field_3852 = xSpeed;
        this.field_3869 = ySpeed;
        this.field_3850 = zSpeed;
        this.field_3874 = x;
        this.field_3854 = y;
        this.field_3871 = z;
        this.xStart = this.field_3874;
        this.yStart = this.field_3854;
        this.zStart = this.field_3871;
        this.field_17867 = 0.1f * (this.field_3840.method_43057() * 0.2f + 0.5f);
        // A single random factor scales all three channels, keeping the hue of the options color
        // while varying its brightness.
        float brightness = this.field_3840.method_43057() * 0.6f + 0.4f;
        this.field_3861 = brightness * options.getColor().x();
        this.field_3842 = brightness * options.getColor().y();
        this.field_3859 = brightness * options.getColor().z();
        // Lifetime is 40 to 49 ticks.
        this.field_3847 = (int) (Math.random() * 10.0) + 40;
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17828;
    }

    @Override
    public void method_3069(double x, double y, double z) {
        this.method_3067(this.method_3064().method_989(x, y, z));
        this.method_3072();
    }

    @Override
    public float method_18132(float tickDelta) {
        // Size follows 1 - (1 - t)^2 of the age ratio t, growing quickly at first; halfway through
        // it is 0.75 of full size.
        float progress = (this.field_3866 + tickDelta) / this.field_3847;
        progress = 1.0f - progress;
        progress *= progress;
        progress = 1.0f - progress;
        return this.field_17867 * progress;
    }

    @Override
    public int method_3068(float tickDelta) {
        int packedLight = super.method_3068(tickDelta);
        // The age ratio is raised to the fourth power, so extra light stays small until late: at
        // half life, 0.0625 * 240 adds 15 to the upper part.
        float progress = (float) this.field_3866 / this.field_3847;
        progress *= progress;
        progress *= progress;
        // Only bits 0-7 and 16-23 of the packed value are kept, and the upper part is capped at
        // 240.
        int lower = packedLight & 255;
        int upper = packedLight >> 16 & 255;
        upper += (int) (progress * 15.0f * 16.0f);
        if (upper > 240) {
            upper = 240;
        }
        return lower | upper << 16;
    }

    @Override
    public void method_3070() {
        this.field_3858 = this.field_3874;
        this.field_3838 = this.field_3854;
        this.field_3856 = this.field_3871;
        // The age is compared before it is incremented, so method_3085 runs on the tick after the
        // age reaches the lifetime.
        if (this.field_3866++ >= this.field_3847) {
            this.method_3085();
            return;
        }

        float progress = (float) this.field_3866 / this.field_3847;
        float linear = progress;
        // The offset factor becomes 1 + t - 2t^2: it is 1 at birth, 1.125 at t = 0.25, 1 again at
        // t = 0.5 and 0 at the end, so the particle swings slightly outward before settling on the
        // start.
        progress = -progress + progress * progress * 2.0f;
        progress = 1.0f - progress;
        this.field_3874 = this.xStart + this.field_3852 * progress;
        // The extra 1 - t adds a height offset that falls from 1 to 0 over the lifetime.
        this.field_3854 = this.yStart + this.field_3869 * progress + (1.0f - linear);
        this.field_3871 = this.zStart + this.field_3850 * progress;
    }

    @Environment(EnvType.CLIENT)
    public static class Provider implements class_707<RegionPortalParticleOptions> {
        private final class_4002 sprites;

        public Provider(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(RegionPortalParticleOptions options, class_638 clientLevel, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RegionPortalParticle particle = new RegionPortalParticle(clientLevel, x, y, z, xSpeed, ySpeed, zSpeed, options);
            // The sprite set is applied after construction because the constructor does not take
            // it.
            particle.method_18140(this.sprites);
            return particle;
        }
    }
}
