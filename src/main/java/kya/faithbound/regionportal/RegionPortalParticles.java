/*
 * Registers two particle types in the particle-type registry under the "faithbound" namespace.
 * Each type is an anonymous subclass that returns the codecs of its matching options class.
 * REGION_PORTAL serves RegionPortalBlock, and REGION_DRIP serves RegionCryingObsidianBlock. Both
 * are registered while the class initialises.
 */
package kya.faithbound.regionportal;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2378;
import net.minecraft.class_2396;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class RegionPortalParticles {

    /**
     * Static fields initialise in order, so REGION_PORTAL is registered before REGION_DRIP.
     */
    public static final class_2396<RegionPortalParticleOptions> REGION_PORTAL = register("region_portal");
    public static final class_2396<RegionDripParticleOptions> REGION_DRIP = registerDrip("region_drip");

    private RegionPortalParticles() {
    }

    /**
     * Calling this forces class initialisation, so both types are registered before the particle
     * options refer to them.
     */
    public static void init() {
    }

    /**
     * Each call creates a new anonymous type and returns the instance the registry stores, so a
     * path can only be registered once.
     */
    private static class_2396<RegionPortalParticleOptions> register(String path) {
        return class_2378.method_10230(class_7923.field_41180,
                class_2960.method_60655("faithbound", path),
                new class_2396<RegionPortalParticleOptions>(false) {
                    @Override
                    public MapCodec<RegionPortalParticleOptions> method_29138() {
                        return RegionPortalParticleOptions.CODEC;
                    }

                    @Override
                    public class_9139<? super class_9129, RegionPortalParticleOptions> method_56179() {
                        return RegionPortalParticleOptions.STREAM_CODEC;
                    }
                });
    }

    /**
     * Same shape as register, differing only in the options class and its codecs; a third particle
     * needs its own copy of this shape.
     */
    private static class_2396<RegionDripParticleOptions> registerDrip(String path) {
        return class_2378.method_10230(class_7923.field_41180,
                class_2960.method_60655("faithbound", path),
                new class_2396<RegionDripParticleOptions>(false) {
                    @Override
                    public MapCodec<RegionDripParticleOptions> method_29138() {
                        return RegionDripParticleOptions.CODEC;
                    }

                    @Override
                    public class_9139<? super class_9129, RegionDripParticleOptions> method_56179() {
                        return RegionDripParticleOptions.STREAM_CODEC;
                    }
                });
    }
}
