/*
 * Drives a three-stage drip particle tinted from RegionDripParticleOptions: it hangs almost still,
 * then falls, and on contact switches to a landing stage. A countdown in field_3847 decides when
 * each stage ends. Each stage change picks a new sprite by passing the stage index and LAST to the
 * sprite set. Provider builds one particle per request and hands each its shared sprite set.
 */
package kya.faithbound.client.render;

import kya.faithbound.regionportal.RegionDripParticleOptions;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

@Environment(EnvType.CLIENT)
public class RegionDripParticle extends class_4003 {
    /**
     * Stage numbers double as sprite indices, passed to method_18138 together with LAST.
     */
    private static final int HANG = 0;
    private static final int FALL = 1;
    private static final int LAND = 2;
    private static final int LAST = LAND;

    private final class_4002 sprites;
    private int stage = HANG;

    protected RegionDripParticle(class_638 clientLevel, double x, double y, double z, RegionDripParticleOptions options, class_4002 spriteSet) {
        super(clientLevel, x, y, z);
        this.sprites = spriteSet;
        this.method_3080(0.01f, 0.01f);
        this.field_3844 = 1.2e-5f;
        // The countdown is tested with a post-decrement, so 100 keeps the particle hanging for 101
        // ticks before it falls.
        this.field_3847 = 100;
        this.method_3084(options.getColor().x(), options.getColor().y(), options.getColor().z());
        this.method_18141(spriteSet.method_18138(stage, LAST));
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17828;
    }

    @Override
    public int method_3068(float tickDelta) {
        return 240;
    }

    @Override
    public void method_3070() {
        this.field_3858 = this.field_3874;
        this.field_3838 = this.field_3854;
        this.field_3856 = this.field_3871;
        // In HANG, expiry starts the fall; in FALL or LAND, expiry calls method_3085.
        if (field_3847-- <= 0) {
            if (stage == HANG) {
                beginFall();
            } else {
                method_3085();
            }
        }

        if (field_3843) {
            return;
        }

        // field_3844 is subtracted from the second motion value every tick: 1.2e-5 while hanging,
        // 0.01 while falling and 0.06 after landing.
        field_3869 -= field_3844;
        method_3069(field_3852, field_3869, field_3850);
        if (stage == HANG) {
            // Together with the 0.98 below, hanging motion keeps 0.0196 of its value each tick, so
            // the drop barely moves.
            field_3852 *= 0.02;
            field_3869 *= 0.02;
            field_3850 *= 0.02;
        } else if (stage == FALL && field_3845) {
            beginLand();
        }

        field_3852 *= 0.98f;
        field_3869 *= 0.98f;
        field_3850 *= 0.98f;
    }

    private void beginFall() {
        stage = FALL;
        field_3844 = 0.01f;
        // Math.random() gives a divisor from 0.2 up to just under 1.0, so the fall lasts about 64
        // to 320 ticks; beginLand uses 28 the same way, giving about 28 to 140.
        field_3847 = (int) (64.0 / (Math.random() * 0.8 + 0.2));
        method_18141(sprites.method_18138(FALL, LAST));
    }

    private void beginLand() {
        stage = LAND;
        field_3844 = 0.06f;
        // Motion is zeroed so the landed drop starts from rest.
        field_3852 = 0.0;
        field_3869 = 0.0;
        field_3850 = 0.0;
        field_3847 = (int) (28.0 / (Math.random() * 0.8 + 0.2));
        method_18141(sprites.method_18138(LAND, LAST));
    }

    @Environment(EnvType.CLIENT)
    public static class Provider implements class_707<RegionDripParticleOptions> {
        private final class_4002 sprites;

        public Provider(class_4002 spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public class_703 method_3090(RegionDripParticleOptions options, class_638 clientLevel, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new RegionDripParticle(clientLevel, x, y, z, options, this.sprites);
        }
    }
}
