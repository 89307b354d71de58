// Stand-in for Fabric API's BlockRenderLayerMap; not the real library.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import net.fabricmc.fabric.impl.client.StandInClientRegistrations;
import net.minecraft.class_1921;
import net.minecraft.class_2248;

/** Keeps each block's render layer in StandInClientRegistrations.BLOCK_RENDER_LAYERS. */
public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();

    private BlockRenderLayerMap() {
    }

    public void putBlock(class_2248 block, class_1921 renderLayer) {
        StandInClientRegistrations.BLOCK_RENDER_LAYERS.put(block, renderLayer);
    }
}
