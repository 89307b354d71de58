// Stand-in for Fabric API's MaterialFinder; not the real library.
package net.fabricmc.fabric.api.renderer.v1.material;

public interface MaterialFinder {
    MaterialFinder emissive(boolean emissive);

    RenderMaterial find();
}
