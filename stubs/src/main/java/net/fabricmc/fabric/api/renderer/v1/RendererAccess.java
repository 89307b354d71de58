// Stand-in for Fabric API's RendererAccess; not the real library.
package net.fabricmc.fabric.api.renderer.v1;

/** The stand-in draws no world, so no renderer is ever active. */
public final class RendererAccess {
    public static final RendererAccess INSTANCE = new RendererAccess();

    private RendererAccess() {
    }

    public Renderer getRenderer() {
        return null;
    }
}
