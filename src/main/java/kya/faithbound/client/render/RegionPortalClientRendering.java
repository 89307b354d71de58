/*
 * Registers the region portal's client rendering: the portal block is assigned the render layer
 * from class_1921.method_23583, and both particle types get factories.
 */
package kya.faithbound.client.render;

import kya.faithbound.regionportal.RegionPortalParticles;
import kya.faithbound.registry.RegionPortalBlocks;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_1921;

@Environment(EnvType.CLIENT)
public final class RegionPortalClientRendering {
    private RegionPortalClientRendering() {
    }

    public static void register() {
        BlockRenderLayerMap.INSTANCE.putBlock(RegionPortalBlocks.REGION_PORTAL, class_1921.method_23583());
        // Each Provider constructor reference receives the sprite set for its particle type and
        // reuses it for every particle it creates.
        ParticleFactoryRegistry.getInstance().register(RegionPortalParticles.REGION_PORTAL, RegionPortalParticle.Provider::new);
        ParticleFactoryRegistry.getInstance().register(RegionPortalParticles.REGION_DRIP, RegionDripParticle.Provider::new);
    }
}
