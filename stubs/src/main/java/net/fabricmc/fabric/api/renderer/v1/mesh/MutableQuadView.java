// Stand-in for Fabric API's MutableQuadView; not the real library.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.minecraft.class_2350;

public interface MutableQuadView {
    class_2350 nominalFace();

    float y(int vertexIndex);

    MutableQuadView material(RenderMaterial material);
}
