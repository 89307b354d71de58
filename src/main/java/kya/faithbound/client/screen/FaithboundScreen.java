package kya.faithbound.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Base for the mod's screens: draws no background over the world.
 */
@Environment(EnvType.CLIENT)
abstract class FaithboundScreen extends class_437 {
    /**
     * Subclasses must paint any backdrop themselves, as BookEditorScreen does with its dim
     * overlay.
     */
    protected FaithboundScreen(class_2561 title) {
        super(title);
    }

    // Paint nothing over the world. This deliberately skips the default
    // background, so a subclass that wants a darkened backdrop must draw it itself.
    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
    }
}
