/*
 * Hooks into Fabric model loading so that after each model is baked, the two altar models are
 * replaced by an EmissiveLiquidBakedModel wrapping the baked result. Every other model is returned
 * untouched.
 */
package kya.faithbound.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.minecraft.class_1087;
import net.minecraft.class_1091;

import org.jetbrains.annotations.Nullable;

/**
 * Applies {@link EmissiveLiquidBakedModel} to Faithbound altar models after baking.
 */
@Environment(EnvType.CLIENT)
public final class FaithboundModelLoading {
    private FaithboundModelLoading() {
    }

    public static void register() {
        ModelLoadingPlugin.register(context ->
            context.modifyModelAfterBake().register(FaithboundModelLoading::wrapAltarModel));
    }

    @Nullable
    private static class_1087 wrapAltarModel(@Nullable class_1087 model, ModelModifier.AfterBake.Context context) {
        // A null model stays null and is not wrapped.
        if (model == null) {
            return null;
        }

        class_1091 topLevelId = context.topLevelId();

        // Models without a top-level id are never wrapped.
        if (topLevelId != null && isAltarModel(topLevelId)) {
            return new EmissiveLiquidBakedModel(model);
        }

        return model;
    }

    private static boolean isAltarModel(class_1091 id) {
        // Only the method_12836 and method_12832 strings of comp_2875 are compared, so every id
        // sharing those two strings is wrapped, whatever else it holds.
        if (!"faithbound".equals(id.comp_2875().method_12836())) {
            return false;
        }

        String path = id.comp_2875().method_12832();
        return path.equals("acolyte_altar") || path.equals("forsaken_altar");
    }
}
