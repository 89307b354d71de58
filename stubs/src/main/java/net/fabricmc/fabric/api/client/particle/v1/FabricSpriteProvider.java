// Stand-in for Fabric API's FabricSpriteProvider; not the real library.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.class_4002;

/** The sprite set a pending particle factory is built with. */
public interface FabricSpriteProvider extends class_4002 {
}
