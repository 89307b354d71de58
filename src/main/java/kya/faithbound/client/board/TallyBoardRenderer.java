package kya.faithbound.client.board;

import java.util.List;
import java.util.Locale;

import kya.faithbound.client.state.ClientTally;
import kya.faithbound.config.FaithboundTallyConfigManager;
import kya.faithbound.network.TallyPayload;
import kya.faithbound.tally.TallyBoardBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1068;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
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

import org.joml.Matrix4f;

/**
 * Renders the Tally board: a two-column scoreboard — Acolyte totals on the
 * left, Forsaken on the right. Each side shows its total, a bar under the
 * leading side, and its top contributors with player-skin faces.
 *
 * <p>Reuses {@link SpawnBoardRenderer}'s drawing primitives and
 * {@link BoardLayout}'s billboard placement.
 */
@Environment(EnvType.CLIENT)
public class TallyBoardRenderer implements class_827<TallyBoardBlockEntity> {
    /** Acolyte side fill (gold). */
    private static final int ACOLYTE_FILL = 0xFFFFC936;

    /** Text colour drawn on the Acolyte fill. */
    private static final int ACOLYTE_TEXT_ON_FILL = 0xFF2A1F00;
    /** Forsaken side fill. */
    private static final int FORSAKEN_FILL = 0xFF5A3382;
    /** Text colour drawn on the Forsaken fill. */
    private static final int FORSAKEN_TEXT_ON_FILL = 0xFFFFFFFF;

    private static final int TIED_FILL = 0xFF4A4A5A;
    private static final int DIM_TEXT = 0xFFA0A0AA;

    /** Width of the centre gap between the two columns. */
    private static final float COLUMN_GAP = 6F;

    /** Horizontal padding inside the score badges. */
    private static final float BADGE_PAD = 5F;

    /** Glyph cap height of the font. */
    private static final float CAP_HEIGHT = 7F;

    private final class_327 font;

    public TallyBoardRenderer(class_5614.class_5615 context) {
        this.font = context.method_32143();
    }

    @Override
    public boolean method_3563(TallyBoardBlockEntity blockEntity) {
        return true;
    }

    /** World-space distance at which the board stops rendering. Configurable. */
    public int method_33893() {
        // Rounds up, so a configured 64.2 gives 65.
        return (int) Math.ceil(FaithboundTallyConfigManager.get().renderDistance);
    }

    @Override
    public void method_3569(TallyBoardBlockEntity be, float tickDelta, class_4587 poseStack,
            class_4597 buffers, int packedLight, int packedOverlay) {
        SpawnBoardRenderer.ImmediateBoardBuffers immediate = new SpawnBoardRenderer.ImmediateBoardBuffers();

        var cfg = FaithboundTallyConfigManager.get();
        class_310 mc = class_310.method_1551();
        class_243 cam = mc.field_1773.method_19418().method_19326();
        class_2338 pos = be.method_11016();
        // The lettering-animation toggle gates every named effect on the board.
        boolean ta = cfg.textAnimatorEnabled;

        // ---- the data we lay out around, including both sides' top-N rows ----
        int rows = class_3532.method_15340(cfg.topContributors, 1, 20);
        List<TallyPayload.Contributor> accTop = ClientTally.top(ClientTally.ACOLYTE);
        List<TallyPayload.Contributor> forTop = ClientTally.top(ClientTally.FORSAKEN);
        // shown is the longer list capped at rows. Example: rows 5 with lists of 3 and 7 gives 5,
        // and two empty lists give 0.
        int shown = Math.min(rows, Math.max(accTop.size(), forTop.size()));
        long accReal = ClientTally.total(ClientTally.ACOLYTE);
        long forReal = ClientTally.total(ClientTally.FORSAKEN);

        // ---- pixel layout (model units) ----
        float w = Math.max(120, cfg.width);
        float half = w / 2F;
        // Example: the minimum width of 120 gives two 57-unit columns around the 6-unit gap.
        float colW = (w - COLUMN_GAP) / 2F;
        float rowH = Math.max(10, cfg.rowHeight);
        float headerH = rowH + 4F;
        float totalScale = (float) Math.max(1.0, cfg.totalScale);
        float totalH = CAP_HEIGHT * totalScale;
        // The totals render at totalScale, so the cards grow to fit them.
        float numsH = 6 + CAP_HEIGHT + 4 + totalH + 6;
        float cardTop = headerH;
        float cardBot = cardTop + numsH;
        float barH = 3F;
        float crestTop = cardBot + barH + 3F;
        float crestBot = crestTop + rowH;
        float contribLabel = 3F;
        float rowsTop = crestBot + contribLabel + 9F + 2F;
        // With no rows to show, the board ends at the crest line and the contributor area is left
        // out.
        float height = shown > 0 ? rowsTop + shown * rowH : crestBot;

        float leftX = -half;
        float rightX = half - colW;
        float pad = 2F;
        float face = rowH - 2F;

        // ---- the board scales with its config slider ----
        float s = (float) cfg.scale;
        double modelH = height * s;
        // The anchor is raised by half the board's world height because the translate below centres the board
        // on it, so the board's bottom edge sits at heightAboveBlock plus offsetY.
        class_243 anchor = new class_243(
            pos.method_10263() + 0.5 + cfg.offsetX,
            pos.method_10264() + cfg.heightAboveBlock + cfg.offsetY + modelH / 2.0,
            pos.method_10260() + 0.5 + cfg.offsetZ);

        // ---- billboard toward the player ----
        BoardLayout.Frame frame = BoardLayout.frame(cam, anchor, cfg.billboardPitch);

        poseStack.method_22903();
        poseStack.method_22904(anchor.field_1352 - pos.method_10263(), anchor.field_1351 - pos.method_10264(),
            anchor.field_1350 - pos.method_10260());
        poseStack.method_22907(class_7833.field_40716.rotation((float) frame.yaw()));
        poseStack.method_22907(class_7833.field_40714.rotation(-(float) frame.pitch()));
        poseStack.method_22905(s, -s, s);                  // model y-down -> world up
        poseStack.method_46416(0F, -height / 2F, 0F);      // vertically centres the board

        Matrix4f mat = poseStack.method_23760().method_23761();

        // ---- palette ----
        int winner = accReal == forReal ? -1 : (accReal > forReal ? 0 : 1);
        int winFill = winner == 0 ? ACOLYTE_FILL : winner == 1 ? FORSAKEN_FILL : TIED_FILL;
        // A tie falls through to the white Forsaken text colour, drawn on TIED_FILL.
        int winText = winner == 0 ? ACOLYTE_TEXT_ON_FILL : FORSAKEN_TEXT_ON_FILL;

        String banner;
        // Both totals at zero also count as a tie, so this check has to come before the tie
        // branch.
        if (accReal == 0 && forReal == 0) {
            banner = class_2561.method_43471("faithbound.tally.empty").getString();
        } else if (winner < 0) {
            // Only accReal is passed, since on a tie it equals forReal.
            banner = class_2561.method_43469("faithbound.tally.tied",
                number(accReal)).getString();
        } else {
            String side = class_2561.method_43471(winner == 0
                ? "faithbound.side.acolyte" : "faithbound.side.forsaken").getString();
            banner = class_2561.method_43469("faithbound.tally.leads",
                side, number(Math.abs(accReal - forReal))).getString();
        }

        // ---- backing panel behind the whole board ----
        int bgA = (int) (class_3532.method_15350(cfg.backgroundOpacity, 0.0, 1.0) * 255);
        // Opacity is clamped before scaling, so the alpha stays within 0–255. Example: 0.5 gives
        // 127, which is 0x7F0C0C14.
        int panelArgb = (bgA << 24) | 0x0C0C14;
        SpawnBoardRenderer.rect(immediate.getBuffer(BoardRenderTypes.panel()), mat, -half - 3F, -3F, half + 3F, height + 3F, panelArgb);

        class_4588 fill = immediate.getBuffer(BoardRenderTypes.rect());

        // ---- header rule ----
        SpawnBoardRenderer.rect(fill, mat, -half, 0F, half, headerH - 2F, SpawnBoardRenderer.HEADER_COLOUR);
        // Each card is its configured colour, blended toward its team fill
        // while ClientTally.flash reports a recent gain.
        int accCard = mix(colour(cfg.acolyteCardColour, 0xFF1A1608),
            ACOLYTE_FILL, 0.60f * ClientTally.flash(ClientTally.ACOLYTE, cfg));
        int forCard = mix(colour(cfg.forsakenCardColour, 0xFFD9D2E6),
            FORSAKEN_FILL, 0.60f * ClientTally.flash(ClientTally.FORSAKEN, cfg));
        SpawnBoardRenderer.rect(fill, mat, leftX, cardTop, leftX + colW, cardBot, accCard);
        SpawnBoardRenderer.rect(fill, mat, rightX, cardTop, rightX + colW, cardBot, forCard);

        // ---- capture bar under the leading side ----
        if (winner == 0) {
            SpawnBoardRenderer.rect(fill, mat, leftX, cardBot, leftX + colW, cardBot + barH, ACOLYTE_FILL);
        } else if (winner == 1) {
            SpawnBoardRenderer.rect(fill, mat, rightX, cardBot, rightX + colW, cardBot + barH, FORSAKEN_FILL);
        }
        // The winning banner bar behind the crest line.
        SpawnBoardRenderer.rect(fill, mat, -half, crestTop, half, crestBot, winFill);

        // ---- score badges behind each row (before the text) ----
        for (int side = 0; side < 2; side++) {
            List<TallyPayload.Contributor> list = side == 0 ? accTop : forTop;
            float colX = side == 0 ? leftX : rightX;
            int accent = side == 0 ? ACOLYTE_FILL : FORSAKEN_FILL;
            for (int i = 0; i < Math.min(shown, list.size()); i++) {
                float y = rowsTop + i * rowH;
                SpawnBoardRenderer.rect(fill, mat, colX + pad, y + 1, colX + pad + 2, y + rowH - 1, accent);
                String score = number(list.get(i).amount());
                float sw = font.method_1727(score) + BADGE_PAD;
                // This badge width must match the one worked out again in the contributor rows, or the score
                // text will not sit on its badge.
                SpawnBoardRenderer.rect(fill, mat, colX + colW - pad - sw, y + 1, colX + colW - pad, y + rowH - 1, accent);
            }
        }

        // ---- player faces — two passes (base, then the hat overlay) ----
        for (int pass = 0; pass < 2; pass++) {
            for (int side = 0; side < 2; side++) {
                List<TallyPayload.Contributor> list = side == 0 ? accTop : forTop;
                float colX = side == 0 ? leftX : rightX;
                for (int i = 0; i < Math.min(shown, list.size()); i++) {
                    class_8685 skin = skinOf(list.get(i));
                    // The face starts BADGE_PAD past the column edge, which clears the 2-unit
                    // accent stripe drawn at colX + pad.
                    float fx = colX + pad + BADGE_PAD;
                    float fy = rowsTop + i * rowH + 1;
                    if (pass == 0) {
                        SpawnBoardRenderer.quad(immediate.getBuffer(BoardRenderTypes.face(skin.comp_1626())),
                            mat, fx, fy, fx + face, fy + face, 1 / 8F, 1 / 8F, 2 / 8F, 2 / 8F);
                    } else {
                        SpawnBoardRenderer.quad(immediate.getBuffer(BoardRenderTypes.hat(skin.comp_1626())),
                            mat, fx, fy, fx + face, fy + face, 5 / 8F, 1 / 8F, 6 / 8F, 2 / 8F);
                    }
                }
            }
        }

        // ---- text ----
        // Vertically centre each line's cap height in its band.
        float headerCap = (headerH - 2F - CAP_HEIGHT) / 2F;
        float crestCap = (rowH - CAP_HEIGHT) / 2F;
        String title = class_2561.method_43471("faithbound.tally.title").getString();

        SpawnBoardRenderer.drawAnimated(font, title, cfg.titleEffect, ta, -half + 4F, headerCap, 0xFFFFFFFF, mat, immediate, SpawnBoardRenderer.LIGHT);
        String offered = class_2561.method_43469("faithbound.tally.offered", number(accReal + forReal)).getString();
        font.method_27521(offered, half - 4F - font.method_1727(offered), headerCap, DIM_TEXT, false, mat,
            immediate, class_327.class_6415.field_33995, 0, SpawnBoardRenderer.LIGHT);

        // Side labels are drawn plain; the big totals below animate.
        for (int side = 0; side < 2; side++) {
            float colX = side == 0 ? leftX : rightX;
            int accent = side == 0 ? ACOLYTE_FILL : FORSAKEN_FILL;
            String effect = side == 0 ? cfg.acolyteTotalEffect : cfg.forsakenTotalEffect;
            String label = class_2561.method_43471(side == 0
                ? "faithbound.side.acolyte" : "faithbound.side.forsaken").getString();
            font.method_27521(label, colX + (colW - font.method_1727(label)) / 2F, cardTop + 6, accent, false, mat,
                immediate, class_327.class_6415.field_33995, 0, SpawnBoardRenderer.LIGHT);
            // The total, centred and fit to the column: no abbreviation,
            // it shrinks instead.
            String big = number(ClientTally.displayed(side, cfg));
            // The floor of 1 keeps the fit division finite if the string measures zero wide.
            float plainW = Math.max(1, font.method_1727(big));
            // The total grows to totalScale but shrinks to fit colW minus 10, with no lower bound,
            // so a long number can drop below 1. Example: colW 97 and plainW 60 at totalScale 2
            // give min(2, 87/60) = 1.45.
            float scale = (float) Math.min(Math.max(1.0, cfg.totalScale), (colW - 10) / plainW);
            float numTop = cardTop + 6 + CAP_HEIGHT + 4;
            // When the fit scale is smaller than totalScale, the number is centred vertically in
            // the space sized at totalScale.
            float capOffset = (totalH - CAP_HEIGHT * scale) / 2F;   // centre in its area
            Matrix4f m = new Matrix4f(mat)
                .translate(colX + (colW - plainW * scale) / 2F, numTop + capOffset, 0f)
                .scale(scale);
            SpawnBoardRenderer.drawAnimated(font, big, effect, ta, 0, 0, accent,
                m, immediate, SpawnBoardRenderer.LIGHT);
        }

        // Crest banner — centred.
        SpawnBoardRenderer.drawAnimated(font, banner, cfg.leadEffect, ta, -font.method_1727(banner) / 2F, crestTop + crestCap, winText, mat, immediate, SpawnBoardRenderer.LIGHT);

        // Contributor rows.
        if (shown > 0) {
            String contributorsHeading = class_2561.method_43471("faithbound.tally.contributors").getString();
            font.method_27521(contributorsHeading, -font.method_1727(contributorsHeading) / 2F, crestBot + contribLabel + 1, DIM_TEXT, false,
                mat, immediate, class_327.class_6415.field_33995, 0, SpawnBoardRenderer.LIGHT);
            float textY = (rowH - CAP_HEIGHT) / 2F;
            for (int side = 0; side < 2; side++) {
                List<TallyPayload.Contributor> list = side == 0 ? accTop : forTop;
                float colX = side == 0 ? leftX : rightX;
                int scoreText = side == 0 ? ACOLYTE_TEXT_ON_FILL : FORSAKEN_TEXT_ON_FILL;
                for (int i = 0; i < Math.min(shown, list.size()); i++) {
                    TallyPayload.Contributor c = list.get(i);
                    float y = rowsTop + i * rowH;
                    String score = number(c.amount());
                    float sw = font.method_1727(score) + BADGE_PAD;
                    float sx = colX + colW - pad - sw;
                    // The text is inset 0.6 of BADGE_PAD. With a pad of 5 that leaves 3 units on
                    // the left of the badge and 2 on the right.
                    font.method_27521(score, sx + BADGE_PAD * 0.6F, y + textY, scoreText, false, mat,
                        immediate, class_327.class_6415.field_33995, 0, SpawnBoardRenderer.LIGHT);
                    float nameX = colX + pad + BADGE_PAD + face + 4F;
                    // The characters '<', '>' and '§' are removed from the name before it is
                    // trimmed to the space left of the score badge.
                    String name = c.name().replace("<", "").replace(">", "").replace("§", "");
                    name = font.method_27523(name, (int) (sx - nameX - 3F));
                    SpawnBoardRenderer.drawAnimated(font, name, cfg.nameEffect, ta, nameX, y + textY, 0xFFFFFFFF, mat, immediate, SpawnBoardRenderer.LIGHT);
                }
            }
        }

        immediate.flush();
        poseStack.method_22909();
    }

    // ---- helpers ----

    /** Skin for a row — the cached real profile skin, else the offline default. */
    private static class_8685 skinOf(TallyPayload.Contributor c) {
        // A contributor not found in the roster gets the default skin for its id.
        var row = ClientBoardRoster.get(c.id());
        return row != null ? row.skin.get() : class_1068.method_4648(c.id());
    }

    /** Thousands-separated: 1234567 -> "1,234,567". */
    private static String number(long n) {
        // Locale.ROOT keeps comma separators whatever the player's locale is. Negatives come out
        // as "-1,234".
        return String.format(Locale.ROOT, "%,d", n);
    }

    /** {@code "#RRGGBB"} -> opaque ARGB int; {@code fallback} on anything malformed. */
    private static int colour(String hex, int fallback) {
        try {
            // The leading '#' is optional. The result is always opaque. A null or non-hex string,
            // or one too large for an int, returns fallback.
            String h = hex.startsWith("#") ? hex.substring(1) : hex;
            return 0xFF000000 | Integer.parseInt(h, 16);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Linear blend of two opaque ARGB colours, {@code t} = fraction of {@code b}. */
    private static int mix(int a, int b, float t) {
        // t is clamped to 0–1, the input alphas are ignored, and each channel truncates. Example:
        // black and white at 0.5 give 0xFF7F7F7F.
        t = class_3532.method_15363(t, 0F, 1F);
        int r = (int) (((a >> 16) & 0xFF) * (1 - t) + ((b >> 16) & 0xFF) * t);
        int g = (int) (((a >> 8) & 0xFF) * (1 - t) + ((b >> 8) & 0xFF) * t);
        int bl = (int) ((a & 0xFF) * (1 - t) + (b & 0xFF) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }
}
