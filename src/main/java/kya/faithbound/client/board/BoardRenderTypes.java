/*
 * Builds and hands out the render types the world board draws with: flat fills for the panel,
 * hover and rectangle layers, skin-textured face and hat quads, and derived types for effect
 * glyphs. Flat and textured types each carry a layering state that applies a polygon offset scaled
 * by their layer number and the live board config. Effect glyph types instead copy an existing
 * glyph type's shader and texture and use a fixed layering state.
 */
package kya.faithbound.client.board;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Function;

import kya.faithbound.client.mixin.CompositeRenderTypeAccessor;
import kya.faithbound.client.mixin.CompositeStateAccessor;
import kya.faithbound.config.FaithboundBoardConfig;
import kya.faithbound.config.FaithboundBoardConfigManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4668;
import net.minecraft.class_757;

/**
 * Custom render types for the world board: translucent, cull-free quads, each
 * layer stacked with its own polygon offset.
 */
@Environment(EnvType.CLIENT)
final class BoardRenderTypes {

    /**
     * Layer numbers feed the polygon offset in layering(); with positive config factors a lower
     * number gets a more negative offset, so hats sit over faces, faces over rects, rects over
     * hover and hover over the panel.
     */
    static final int HAT = 1;
    static final int FACE = 2;
    static final int RECT = 3;
    static final int HOVER = 4;
    static final int PANEL = 5;

    /** Flat (un-textured) fills. */
    private static final class_1921 PANEL_TYPE = flat(PANEL);
    private static final class_1921 HOVER_TYPE = flat(HOVER);
    private static final class_1921 RECT_TYPE = flat(RECT);

    /** Face / hat textured quads, keyed by the player skin texture. */
    private static final Function<class_2960, class_1921> FACE_TYPE = class_156.method_34866(skin -> textured(skin, FACE));
    /**
     * Both functions build a render type for a given skin identifier; the type's name carries only
     * the layer, so every skin's type shares one name.
     */
    private static final Function<class_2960, class_1921> HAT_TYPE = class_156.method_34866(skin -> textured(skin, HAT));
    /**
     * Keyed by identity, so each distinct glyph type instance gets its own derived type; the
     * synchronized wrapper runs computeIfAbsent under one lock, so concurrent callers don't build
     * twice.
     */
    private static final Map<class_1921, class_1921> EFFECT_GLYPH_TYPES =
            Collections.synchronizedMap(new IdentityHashMap<>());

    private BoardRenderTypes() {
    }

    /**
     * Builds the derived type on first request and reuses it after that; a non-composite input is
     * stored and returned as itself.
     */
    static class_1921 effectGlyph(class_1921 glyphType) {
        return EFFECT_GLYPH_TYPES.computeIfAbsent(glyphType, BoardRenderTypes::buildEffectGlyph);
    }

    /** Reuses a glyph type's shader and texture; other render types are returned unchanged. */
    private static class_1921 buildEffectGlyph(class_1921 glyphType) {
        if (glyphType instanceof class_1921.class_4687 composite) {
            // The mixin accessors expose the composite's inner state so its shader and texture
            // states can be reused as they are.
            class_1921.class_4688 state = ((CompositeRenderTypeAccessor) (Object) composite).faithbound$state();
            CompositeStateAccessor parts = (CompositeStateAccessor) (Object) state;
            // Unlike the flat and textured types, this one does not go through layering(), so
            // glyphs get no per-layer offset from the config.
            return class_1921.method_24049(
                    "faithbound_board_effect_glyph",
                    class_290.field_20888,
                    class_293.class_5596.field_27382,
                    1536,
                    false,
                    false,
                    class_1921.class_4688.method_23598()
                            .method_34578(parts.faithbound$shaderState())
                            .method_34577(parts.faithbound$textureState())
                            .method_23615(class_4668.field_21370)
                            .method_23608(class_4668.field_21383)
                            .method_23607(class_4668.field_21353)
                            .method_23616(class_4668.field_21350)
                            .method_23617(false));
        }
        return glyphType;
    }

    static class_1921 panel() {
        return PANEL_TYPE;
    }

    static class_1921 hover() {
        return HOVER_TYPE;
    }

    static class_1921 rect() {
        return RECT_TYPE;
    }

    static class_1921 face(class_2960 skin) {
        return FACE_TYPE.apply(skin);
    }

    static class_1921 hat(class_2960 skin) {
        return HAT_TYPE.apply(skin);
    }

    /**
     * The layer number in the name keeps the five flat types distinct; the shader is given as a
     * supplier.
     */
    private static class_1921 flat(int layer) {
        return class_1921.method_24049(
                "faithbound_board_flat_" + layer,
                class_290.field_21468,
                class_293.class_5596.field_27382,
                1536,
                false,
                false,
                class_1921.class_4688.method_23598()
                        .method_34578(new class_4668.class_5942(class_757::method_49037))
                        .method_34577(class_4668.field_21378)
                        .method_23615(class_4668.field_21370)
                        .method_23608(class_4668.field_21383)
                        .method_23607(layering(layer))
                        .method_23617(false));
    }

    private static class_1921 textured(class_2960 texture, int layer) {
        return class_1921.method_24049(
                "faithbound_board_skin_" + layer,
                class_290.field_20888,
                class_293.class_5596.field_27382,
                1536,
                false,
                false,
                class_1921.class_4688.method_23598()
                        .method_34578(class_4668.field_29427)
                        .method_34577(new class_4668.class_4683(texture, false, false))
                        .method_23615(class_4668.field_21370)
                        .method_23608(class_4668.field_21383)
                        .method_23607(layering(layer))
                        .method_23617(false));
    }

    /** Per-layer depth bias, read from the config each time the state is applied. */
    private static class_4668.class_4675 layering(int layer) {
        return new class_4668.class_4675(
                "faithbound_board_layer_" + layer,
                () -> {
                    // The config is read each time the state is set up, so depth tuning takes
                    // effect on the next draw without rebuilding any type. Example: layer 3 with
                    // depthLayerFactor 0.5 and depthLayerUnits 2 gives factor -1 + 1.5 = 0.5 and
                    // units -10 + 6 = -4.
                    FaithboundBoardConfig cfg = FaithboundBoardConfigManager.get();
                    RenderSystem.polygonOffset(
                            (float) (-1.0 + layer * cfg.depthLayerFactor),
                            (float) (-10.0 + layer * cfg.depthLayerUnits));
                    RenderSystem.enablePolygonOffset();
                },
                () -> {
                    // Teardown zeroes and disables the offset so later draws outside this layer
                    // are not biased.
                    RenderSystem.polygonOffset(0.0F, 0.0F);
                    RenderSystem.disablePolygonOffset();
                });
    }

}
