/*
 * Wraps a baked block model so that, when a Fabric renderer is present, quads facing field_11036
 * and lying flat at height 0.75 are switched to an emissive material. All other quads and every
 * class_1087 query go straight to the wrapped model. emitBlockQuads resolves the material once
 * through getEmissiveMaterial, then pushes a per-quad transform around the wrapped model's own
 * emission and pops it afterwards. The material and its resolved flag are static, so every
 * instance shares one lookup.
 */
package kya.faithbound.client.render;

import java.util.List;
import java.util.function.Supplier;

import kya.faithbound.Faithbound;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.RendererAccess;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.renderer.v1.model.FabricBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_806;
import net.minecraft.class_809;

import org.jetbrains.annotations.Nullable;

/**
 * Wraps an altar's baked block model.
 *
 * <p>If a Fabric renderer is present, upward-facing quads at the liquid height are
 * re-materialed as emissive surfaces. Without a renderer, the wrapped model renders unchanged.</p>
 */
@Environment(EnvType.CLIENT)
public final class EmissiveLiquidBakedModel implements class_1087, FabricBakedModel {
    /**
     * A quad counts as the liquid surface only if all four vertex heights lie within EPSILON of
     * this value, that is between 0.74 and 0.76.
     */
    private static final float LIQUID_TOP_Y = 0.75F;
    private static final float EPSILON = 0.01F;

    @Nullable
    private static RenderMaterial emissiveMaterial;
    /**
     * Set before the lookup, so a missing renderer is logged once and the null result stays cached
     * for the rest of the run instead of being looked up again.
     */
    private static boolean emissiveMaterialResolved;

    private final class_1087 wrapped;

    public EmissiveLiquidBakedModel(class_1087 wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Synchronized so that concurrent first calls resolve and log only once; after that, each call
     * returns the cached material or null.
     */
    @Nullable
    private static synchronized RenderMaterial getEmissiveMaterial() {
        if (!emissiveMaterialResolved) {
            emissiveMaterialResolved = true;
            Renderer renderer = RendererAccess.INSTANCE.getRenderer();

            if (renderer != null) {
                emissiveMaterial = renderer.materialFinder().emissive(true).find();
            } else {
                Faithbound.LOGGER.info("No Fabric Rendering API renderer active; altar liquid surfaces will render without the glow effect.");
            }
        }

        return emissiveMaterial;
    }

    /**
     * Returning false makes the Fabric renderer call emitBlockQuads instead of reading the
     * class_1087 quad lists.
     */
    @Override
    public boolean isVanillaAdapter() {
        return false;
    }

    @Override
    public void emitBlockQuads(
        class_1920 blockView,
        class_2680 state,
        class_2338 pos,
        Supplier<class_5819> randomSupplier,
        RenderContext context
    ) {
        RenderMaterial emissive = getEmissiveMaterial();
        // The wrapped model must implement FabricBakedModel, or this cast throws
        // ClassCastException.
        FabricBakedModel wrappedFabricModel = (FabricBakedModel) this.wrapped;

        if (emissive == null) {
            wrappedFabricModel.emitBlockQuads(blockView, state, pos, randomSupplier, context);
            return;
        }

        // The transform sees each quad the wrapped model emits before that quad reaches the
        // context's output.
        context.pushTransform(quad -> transform(quad, emissive));

        // Popping in finally keeps the transform from staying on the context and changing later
        // models' quads, even when the wrapped model throws.
        try {
            wrappedFabricModel.emitBlockQuads(blockView, state, pos, randomSupplier, context);
        } finally {
            context.popTransform();
        }
    }

    @Override
    public void emitItemQuads(class_1799 stack, Supplier<class_5819> randomSupplier, RenderContext context) {
        // Item rendering gets no transform, so the item form never glows.
        FabricBakedModel wrappedFabricModel = (FabricBakedModel) this.wrapped;
        wrappedFabricModel.emitItemQuads(stack, randomSupplier, context);
    }

    private static boolean transform(MutableQuadView quad, RenderMaterial emissive) {
        if (isLiquidTopFace(quad)) {
            quad.material(emissive);
        }

        // Always true, so no quad is dropped; only its material may change.
        return true;
    }

    private static boolean isLiquidTopFace(MutableQuadView quad) {
        // Side-facing and downward quads are rejected before the vertex loop runs.
        if (quad.nominalFace() != class_2350.field_11036) {
            return false;
        }

        for (int i = 0; i < 4; ++i) {
            // Example: a face at 0.75 passes, while a face at 1.0 is 0.25 away and keeps its
            // normal material.
            if (Math.abs(quad.y(i) - LIQUID_TOP_Y) > EPSILON) {
                return false;
            }
        }

        return true;
    }

    /**
     * This quad-list path returns the wrapped model's quads unchanged, so the glow exists only
     * where emitBlockQuads is used.
     */
    @Override
    public List<class_777> method_4707(@Nullable class_2680 state, @Nullable class_2350 face, class_5819 random) {
        return this.wrapped.method_4707(state, face, random);
    }

    @Override
    public boolean method_4708() {
        return this.wrapped.method_4708();
    }

    @Override
    public boolean method_4712() {
        return this.wrapped.method_4712();
    }

    @Override
    public boolean method_24304() {
        return this.wrapped.method_24304();
    }

    @Override
    public boolean method_4713() {
        return this.wrapped.method_4713();
    }

    @Override
    public class_1058 method_4711() {
        return this.wrapped.method_4711();
    }

    @Override
    public class_809 method_4709() {
        return this.wrapped.method_4709();
    }

    @Override
    public class_806 method_4710() {
        return this.wrapped.method_4710();
    }
}
