package kya.faithbound.client.board;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kya.faithbound.board.BoardStage;
import kya.faithbound.board.SpawnBoardBlockEntity;
import kya.faithbound.config.FaithboundBoardConfig;
import kya.faithbound.config.FaithboundBoardConfigManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_287;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_827;
import net.minecraft.class_8685;
import net.minecraft.class_9799;
import net.minecraft.class_9801;

import org.joml.Matrix4f;

/**
 * Draws the cached roster as a board above a spawn board block, layout + interaction coming from {@link BoardLayout} so drawing always matches hit-testing.
 *
 * <p>Text is drawn with the vanilla font, without shadow. Text Animator effects are prepended as prefix codes before drawing, only when the mod is present and the board opts in.
 */
@Environment(EnvType.CLIENT)
public class SpawnBoardRenderer implements class_827<SpawnBoardBlockEntity> {

    /** Full brightness; this is an "always readable" board. */
    static final int LIGHT = 15728880;

    /** badge background, badge text, stripe colour per {@link BoardStage} ordinal. */
    private static final int[][] STAGE_COLOURS = new int[BoardStage.values().length][];
    static { // badge background, badge text, stripe
        // Every BoardStage needs a row here; a stage with no entry leaves a null array, and
        // reading colours[2] or colours[0] for it throws.
        STAGE_COLOURS[BoardStage.UNCHOSEN.ordinal()]       = new int[]{0xFF7E8C48, 0xFFFFFFFF, 0xFF7E8C48}; //Olive
        STAGE_COLOURS[BoardStage.CALLED.ordinal()]         = new int[]{0xFFE6E6EA, 0xFF161616, 0xFFE6E6EA}; //Pale grey
        STAGE_COLOURS[BoardStage.AWAITING_RITE.ordinal()]  = new int[]{0xFF17747C, 0xFFFFFFFF, 0xFF17747C}; //Teal
        STAGE_COLOURS[BoardStage.ACOLYTE.ordinal()]        = new int[]{0xFFFFC936, 0xFF2A1F00, 0xFFFFC936}; //Gold
        STAGE_COLOURS[BoardStage.FORSAKEN.ordinal()]       = new int[]{0xFF5A3382, 0xFFFFFFFF, 0xFF5A3382}; //Purple
    }

    static final int HEADER_COLOUR = 0xFF262632;

    private static final float BADGE_PAD = 5f;

    /** True when the Text Animator mod is loaded on the client. */
    static final boolean TEXT_ANIMATOR_LOADED = FabricLoader.getInstance().isModLoaded("textanimator");

    private final class_327 font;

    public SpawnBoardRenderer(class_5614.class_5615 context) {
        this.font = context.method_32143();
    }

    @Override
    public boolean method_3563(SpawnBoardBlockEntity blockEntity) {
        return true;
    }

    /**
     * Rounds up, so a renderDistance of 24.3 becomes 25.
     */
    public int method_33893() {
        // View distance comes from the board config, rounded up.
        return (int) Math.ceil(FaithboundBoardConfigManager.get().renderDistance);
    }

    @Override
    public void method_3569(SpawnBoardBlockEntity be, float partialTick, class_4587 poseStack,
                       class_4597 ambientBuffers, int packedLight, int packedOverlay) {
        // Everything draws into our own immediate buffers, which are flushed at the end of this call.
        ImmediateBoardBuffers buffers = new ImmediateBoardBuffers();

        FaithboundBoardConfig cfg = FaithboundBoardConfigManager.get();
        BoardLayout.Snapshot snap = BoardLayout.snapshot(cfg);

        class_310 mc = class_310.method_1551();
        class_243 cam = mc.field_1773.method_19418().method_19326();
        class_2338 pos = be.method_11016();
        float s = (float) cfg.scale;
        class_243 centre = BoardLayout.centre(pos, snap, cfg);
        BoardLayout.Frame frame = BoardLayout.frame(cam, centre, cfg.billboardPitch);

        // The hover raycast runs only while sneaking, and only rows awaiting the rite get highlighted. hoveredRow stays -1 otherwise.
        int hoveredRow = -1;
        // No local player means no hover.
        if (mc.field_1724 != null && mc.field_1724.method_5715()) {
            BoardLayout.Hit hit = BoardLayout.raycast(mc.field_1724.method_33571(), mc.field_1724.method_5828(1f), pos, snap, cfg);
            // A negative row means the ray hit the board but not a member row, so it is checked
            // before indexing rows.
            if (hit != null && hit.row() >= 0
                    && snap.rows().get(hit.row()).stage == BoardStage.AWAITING_RITE) {
                hoveredRow = hit.row();
            }
        }

        poseStack.method_22903();
        // Centre is in world space and the pose stack starts at the block origin, so the offset is
        // taken from the block position.
        poseStack.method_22904(centre.field_1352 - pos.method_10263(), centre.field_1351 - pos.method_10264(), centre.field_1350 - pos.method_10260());
        // Face the camera: yaw about world-Y, then pitch about X.
        poseStack.method_22907(class_7833.field_40716.rotation((float) frame.yaw()));
        // Pitch is negated so that a positive frame pitch tilts the board toward the camera under
        // the flipped Y scale below.
        poseStack.method_22907(class_7833.field_40714.rotation((float) -frame.pitch()));
        // Negative Y flip so board-space +Y reads downward (pixel rows).
        poseStack.method_22905(s, -s, s);
        // Top-left origin; the renderer works in top-left pixel coords.
        poseStack.method_46416(0f, (float) (-snap.heightPx() / 2.0), 0f);
        Matrix4f m = poseStack.method_23760().method_23761();

        float half = (float) (snap.widthPx() / 2.0);
        float colW = (float) snap.columnWidthPx();
        float rowH = (float) snap.rowPx();
        float headerH = (float) snap.headerPx();
        float totalH = (float) snap.heightPx();
        List<ClientBoardRoster.Row> rows = snap.rows();
        // For example, a rowH of 12 gives 10 px avatars. Together with the +1 offset on fy, this
        // leaves 1 px above and below inside the row.
        float face = rowH - 2f; // avatar square glyph size (px), same as the hat

        // Background panel over the whole board, opacity from the config.
        int panelAlpha = (int) (class_3532.method_15350(cfg.backgroundOpacity, 0.0, 1.0) * 255.0);
        // Clamping keeps alpha within 0..255 so it can't spill past the top byte. For example, an
        // opacity of 0.5 gives 127, so the colour is 0x7F0C0C14. The panel reaches 3 px past the
        // board on every side.
        rect(buffers.getBuffer(BoardRenderTypes.panel()), m, -half - 3f, -3f, half + 3f, totalH + 3f, (panelAlpha << 24) | 0x0C0C14);

        // Hover highlight, a subtle band behind exactly the row the cursor rests on.
        if (hoveredRow >= 0) {
            float hx = (float) snap.columnLeft(snap.columnOf(hoveredRow));
            float hy = headerH + snap.rowInColumn(hoveredRow) * rowH;
            rect(buffers.getBuffer(BoardRenderTypes.hover()), m, hx, hy, hx + colW, hy + rowH, 0x4055FFFF);
        }

        class_4588 flat = buffers.getBuffer(BoardRenderTypes.rect());

        // Header band.
        rect(flat, m, -half, 0f, half, headerH - 2f, HEADER_COLOUR);

        // Row stripes + status badges (coloured, right-aligned).
        for (int i = 0; i < rows.size(); i++) {
            float colX = (float) snap.columnLeft(snap.columnOf(i));
            float y0 = headerH + snap.rowInColumn(i) * rowH;
            BoardStage stage = rows.get(i).stage;
            int[] colours = STAGE_COLOURS[stage.ordinal()];

            // Left stripe (relative to column).
            rect(flat, m, colX + 2, y0 + 1, colX + 2 + 2f, y0 + rowH - 1, colours[2]);

            // Right-aligned coloured badge.
            String badge = class_2561.method_43471(stage.getTranslationKey()).getString(); // Translated stage name
            // Must match the width computed in the row text loop, or the badge text won't sit on
            // its background.
            float badgeW = font.method_1727(badge) + BADGE_PAD;
            rect(flat, m, colX + colW - 2 - badgeW, y0 + 1, colX + colW - 2, y0 + rowH - 1, colours[0]);
        }

        // All skin bases first, then all hats, so the hats draw over the skins.
        for (int i = 0; i < rows.size(); i++) {
            float colX = (float) snap.columnLeft(snap.columnOf(i));
            float fx = colX + 2 + BADGE_PAD;
            float fy = headerH + snap.rowInColumn(i) * rowH + 1;
            class_8685 skin = rows.get(i).skin.get();
            // UVs pick the 8x8 face square at (8,8) of a 64x64 skin; the hat loop below uses the
            // overlay square at (40,8).
            quad(buffers.getBuffer(BoardRenderTypes.face(skin.comp_1626())), m, fx, fy, fx + face, fy + face, 8 / 64f, 8 / 64f, 16 / 64f, 16 / 64f);
        }
        for (int i = 0; i < rows.size(); i++) {
            float colX = (float) snap.columnLeft(snap.columnOf(i));
            float fx = colX + 2 + BADGE_PAD;
            float fy = headerH + snap.rowInColumn(i) * rowH + 1;
            class_8685 skin = rows.get(i).skin.get();
            quad(buffers.getBuffer(BoardRenderTypes.hat(skin.comp_1626())), m, fx, fy, fx + face, fy + face, 40 / 64f, 8 / 64f, 48 / 64f, 16 / 64f);
        }

        // Text.
        float capHeight = 7f;
        // Centres 7 px capitals in the row. For example, a rowH of 12 puts the text 2.5 px below
        // the row top.
        float textY = (rowH - capHeight) / 2f;
        var anim = cfg.textAnimatorEnabled;

        // Header: title on the left, member summary pushed to the right edge.
        String title = class_2561.method_43471("faithbound.board.title").getString();
        // The header band stops 2 px short of headerH, so text is centred in the band, not in the
        // full header.
        float headerTextY = (headerH - 2f - capHeight) / 2f;
        drawAnimated(font, title, cfg.titleEffect, anim, -half + 4f, headerTextY, 0xFFFFFFFF, m, buffers, LIGHT);
        String summary = class_2561.method_43469("faithbound.board.summary", snap.total()).getString();
        drawAnimated(font, summary, cfg.summaryEffect, anim, half - 4f - font.method_1727(summary), headerTextY, 0xFFA0A0AA, m, buffers, LIGHT);

        // Rows.
        for (int i = 0; i < rows.size(); i++) {
            ClientBoardRoster.Row row = rows.get(i);
            float colX = (float) snap.columnLeft(snap.columnOf(i));
            float y0 = headerH + snap.rowInColumn(i) * rowH;
            int[] colours = STAGE_COLOURS[row.stage.ordinal()];

            String badge = class_2561.method_43471(row.stage.getTranslationKey()).getString();
            // Same formula as the badge rectangle above.
            float badgeW = font.method_1727(badge) + BADGE_PAD;
            float badgeX = colX + colW - 2 - badgeW;
            // Effect looked up by stage id (a string).
            String stageEffect = cfg.stageEffects == null ? null : cfg.stageEffects.get(row.stage.getId());
            drawAnimated(font, badge, stageEffect, anim, badgeX + 3f, y0 + textY, colours[1], m, buffers, LIGHT);

            // Name starts after the avatars, clipped so it can't run under the badge.
            float nameX = colX + 2 + BADGE_PAD + face + 4f;
            String name = row.name.replace("<", "").replace(">", "").replace("\u00a7", ""); // Strips tag brackets and formatting codes from the name
            // The width leaves a 3 px gap before the badge text; the float is truncated toward
            // zero.
            name = font.method_27523(name, (int) (badgeX - nameX - 3f));
            drawAnimated(font, name, cfg.nameEffect, anim, nameX, y0 + textY, 0xFFFFFFFF, m, buffers, LIGHT);
        }

        // Overflow line when the tallest column is cut and some members are hidden.
        if (snap.hidden() > 0) {
            String more = class_2561.method_43469("faithbound.board.more", snap.hidden()).getString();
            // Centred on x = 0, the board's middle, one row below the tallest column.
            font.method_27521(more, -font.method_1727(more) / 2f, headerH + snap.tallestColumn() * rowH + textY,
                    0xFFA0A0AA, false, m, buffers, class_327.class_6415.field_33995, 0, LIGHT);
        }

        // Render the whole board, every vertex consumer writes into our buffers and only reaches the screen once we flush it.
        buffers.flush();

        // Pops the push made before the board was placed, so later renderers see the original
        // pose.
        poseStack.method_22909();
    }

    /**
     * Draws text without shadow; when the effect applies, the text is prefixed with it and drawn through {@link EffectBuffers}.
     */
    static void drawAnimated(class_327 font, String text, String effect, boolean enabled,
                             float x, float y, int colour, Matrix4f pose, class_4597 buffers, int packedLight) {
        font.method_27521(animated(text, effect, enabled), x, y, colour, false, pose,
                sourceFor(effect, enabled, buffers), class_327.class_6415.field_33995, 0, packedLight);
    }

    /**
     * Wraps the buffers in {@link EffectBuffers} when Text Animator is loaded, enabled and an effect is set on our own buffers; otherwise returns them unchanged.
     */
    static class_4597 sourceFor(String effect, boolean enabled, class_4597 buffers) {
        // Only our own immediate buffers are wrapped; any other source is returned as is.
        if (!TEXT_ANIMATOR_LOADED || !enabled || effect == null || effect.isBlank()
                || !(buffers instanceof ImmediateBoardBuffers target)) {
            return buffers;
        }
        return new EffectBuffers(target);
    }

    /**
     * A buffer source that re-maps each render type to its effect glyph equivalent, writing into the wrapped buffers.
     */
    @Environment(EnvType.CLIENT)
    private record EffectBuffers(ImmediateBoardBuffers target) implements class_4597 {
        @Override
        public class_4588 getBuffer(class_1921 type) {
            return target.getBuffer(BoardRenderTypes.effectGlyph(type));
        }
    }

    /**
     * Prefixes the effect onto the text when Text Animator is loaded, enabled and an effect is set; otherwise passes the text through.
     */
    private static String animated(String text, String effect, boolean enabled) {
        // Same test as sourceFor, minus the buffer-type check; keep the two in step so prefixed
        // text goes through effect glyphs.
        if (TEXT_ANIMATOR_LOADED && enabled && effect != null && !effect.isBlank()) {
            return effect + text;
        }
        return text;
    }

    /**
     * An immediate-mode vertex buffer source: each render type is built into its own builder, and all of them are drawn by {@link #flush()}.
     */
    @Environment(EnvType.CLIENT)
    static final class ImmediateBoardBuffers implements class_4597 {
        // One backing byte buffer per render type, shared and reused across draws.
        private static final Map<class_1921, class_9799> BACKING_STORES = new IdentityHashMap<>();

        /**
         * Insertion order is draw order: panel, hover, flat rects, faces, hats, then text. That is
         * the order of the first getBuffer calls in method_3569, so moving a call changes what
         * overdraws what.
         */
        private final Map<class_1921, class_287> builders = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 type) {
            // Backing stores are static and shared by every instance, and entries are never
            // removed. Each instance must flush before another instance builds the same render
            // type.
            class_9799 backing = BACKING_STORES.computeIfAbsent(type, t -> new class_9799(t.method_22722()));
            return builders.computeIfAbsent(type, t -> new class_287(backing, t.method_23033(), t.method_23031()));
        }

        /**
         * Renders every buffer and resets, call once per frame.
         */
        void flush() {
            for (var entry : builders.entrySet()) {
                // Only types that were asked for through getBuffer have a builder, so each mesh
                // comes from a builder that received vertices this frame.
                class_9801 mesh = entry.getValue().method_60800();
                entry.getKey().method_60895(mesh);
            }
            // Only the builders are dropped; the backing stores stay for the next frame.
            builders.clear();
        }
    }

    /**
     * rect and quad emit corners in the same order; keep them matching.
     */
    static void rect(class_4588 c, Matrix4f m, float x0, float y0, float x1, float y1, int argb) {
        c.method_22918(m, x0, y0, 0).method_39415(argb).method_60803(LIGHT);
        c.method_22918(m, x0, y1, 0).method_39415(argb).method_60803(LIGHT);
        c.method_22918(m, x1, y1, 0).method_39415(argb).method_60803(LIGHT);
        c.method_22918(m, x1, y0, 0).method_39415(argb).method_60803(LIGHT);
    }

    static void quad(class_4588 c, Matrix4f m, float x0, float y0, float x1, float y1,
                     float u0, float v0, float u1, float v1) {
        // A colour of -1 is opaque white, so the skin texture is drawn unchanged.
        c.method_22918(m, x0, y0, 0).method_39415(-1).method_22913(u0, v0).method_60803(LIGHT);
        c.method_22918(m, x0, y1, 0).method_39415(-1).method_22913(u0, v1).method_60803(LIGHT);
        c.method_22918(m, x1, y1, 0).method_39415(-1).method_22913(u1, v1).method_60803(LIGHT);
        c.method_22918(m, x1, y0, 0).method_39415(-1).method_22913(u1, v0).method_60803(LIGHT);
    }

}
