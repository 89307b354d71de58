// Stand-in for Fabric API's WorldRenderContext; not the real library.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;

/** What the host hands world-render listeners for one frame. */
public interface WorldRenderContext {
    class_638 world();

    class_4184 camera();

    class_4587 matrixStack();

    class_4597 consumers();
}
