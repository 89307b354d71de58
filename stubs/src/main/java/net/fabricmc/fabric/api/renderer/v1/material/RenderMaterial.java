// Stand-in for Fabric API's RenderMaterial; not the real library.
package net.fabricmc.fabric.api.renderer.v1.material;

public interface RenderMaterial {
}
