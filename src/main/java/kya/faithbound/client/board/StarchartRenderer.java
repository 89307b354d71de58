/*
 * Draws a floating panel that turns toward the camera above each starchart block. The panel shows
 * one of three pages, chosen by the block entity's page number: the current moon state, a forecast
 * of coming moons, or a list of past moons. Each frame the render method reads the shared client
 * starchart payload and the config. It then computes the chosen page's height so the panel can be
 * placed above the block, and draws a star background and the page text into immediate buffers
 * that are flushed at the end. Each page's height function repeats its draw function's layout
 * sums, so the two must change together.
 */
package kya.faithbound.client.board;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import kya.faithbound.client.state.ClientStarchart;
import kya.faithbound.config.FaithboundStarchartConfig;
import kya.faithbound.config.FaithboundStarchartConfigManager;
import kya.faithbound.lunar.LunarMoon;
import kya.faithbound.lunar.LunarScheduler;
import kya.faithbound.network.StarchartPayload;
import kya.faithbound.starchart.StarchartBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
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
import net.minecraft.class_638;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import org.joml.Matrix4f;

/**
 * 3D renderer for the StarChart.
 */
@Environment(EnvType.CLIENT)
public class StarchartRenderer implements class_827<StarchartBlockEntity> {
    /**
     * Height of one text line at scale 1; all vertical layout is built from multiples of it.
     */
    private static final float CAP_HEIGHT = 7.0F;
    /**
     * Margin inside the panel at top, bottom and both sides; the width left for text is the panel
     * width minus twice this.
     */
    private static final float PAD = 8.0F;
    /**
     * Vertical gap between stacked lines on the forecast and history pages.
     */
    private static final float LINE_GAP = 4.0F;
    /**
     * Drawn between names on the history line; its measured width counts toward centring that
     * line.
     */
    private static final String DOT_SEPARATOR = " • ";
    /**
     * Vertical gap between the title, the state line and the caller line.
     */
    private static final float SECTION_GAP = 8.0F;
    /**
     * RGB only; the alpha byte is ORed in from backgroundOpacity when drawn.
     */
    private static final int PANEL_COLOUR = 0x0a0a18;

    /**
     * Each entry holds x fraction, y fraction, size, base brightness, twinkle speed (0 for a
     * steady star) and phase. The list is built once at class initialisation, so starCount is read
     * only then.
     */
    private static final List<float[]> STARS = generateStars();

    private final class_327 font;

    /**
     * Fully opaque; used for forecast suffixes and the caller line.
     */
    private static final int FORECAST_SUFFIX_COLOUR = 0xFFC7CEDF;

    /**
     * Chance that a generated star twinkles.
     */
    private static final float TWINKLE_CHANCE = 0.15F;

    /**
     * Chance that a generated star takes the larger size range.
     */
    private static final float LARGE_STAR_CHANCE = 0.1F;

    /**
     * The font from the context measures and draws all text on the board.
     */
    public StarchartRenderer(class_5614.class_5615 context) {
        this.font = context.method_32143();
    }

    @Override
    public boolean method_3563(StarchartBlockEntity blockEntity) {
        return true;
    }

    public int method_33893() {
        // Rounds the configured render distance up to a whole number; the config is read on each
        // call.
        return (int) Math.ceil(FaithboundStarchartConfigManager.get().renderDistance);
    }

    @Override
    public void method_3569(StarchartBlockEntity be, float partialTick, class_4587 poseStack,
                            class_4597 ambientBuffers, int packedLight, int packedOverlay) {
        // The frame's geometry goes into these fresh buffers rather than into the passed-in ones,
        // and they are flushed before the pose is popped.
        SpawnBoardRenderer.ImmediateBoardBuffers buffers = new SpawnBoardRenderer.ImmediateBoardBuffers();

        FaithboundStarchartConfig cfg = FaithboundStarchartConfigManager.get();
        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;
        // The night number comes from the level's time, so nothing is drawn until a level is
        // loaded.
        if (level == null) return;

        class_243 cam = mc.field_1773.method_19418().method_19326();

        class_2338 pos = be.method_11016();
        boolean ta = cfg.textAnimatorEnabled;
        int page = be.getPage();

        StarchartPayload data = ClientStarchart.current();
        // A blank id means clear skies. Active needs a known moon; any known moon that is not
        // active is scheduled, and it counts as tonight only when its night equals the current
        // night number.
        LunarMoon moon = data.moonId().isBlank() ? null : LunarMoon.fromId(data.moonId());
        boolean active = moon != null && data.active();
        boolean scheduled = moon != null && !active;
        long night = LunarScheduler.computeNight(level.method_8532());
        boolean tonight = scheduled && data.scheduledNight() == night;

        // Width is floored at 90 so a tiny configured width still leaves room for text; the layout
        // spans x from -half to half.
        float width = Math.max(90, cfg.width);
        float half = width / 2.0F;
        float height;
        // Height is needed before drawing because the centre is raised by half the scaled height.
        // This leaves the panel's bottom at heightAboveBlock plus offsetY; for example, height 40
        // at scale 0.02 raises the centre 0.4 blocks.
        switch (page) {
            case 1 -> height = forecastHeight(cfg);
            case 2 -> height = historyPageHeight(data);
            default -> height = statePageHeight(cfg, half, moon, active, tonight, data);
        }

        float s = (float) cfg.scale;

        class_243 centre = new class_243(
                pos.method_10263() + 0.5 + cfg.offsetX,
                pos.method_10264() + cfg.heightAboveBlock + cfg.offsetY + height * s / 2.0,
                pos.method_10260() + 0.5 + cfg.offsetZ);

        // Yaw and pitch are derived from the camera position and the board centre.
        BoardLayout.Frame frame = BoardLayout.frame(cam, centre, cfg.billboardPitch);

        // Move to the board centre, turn it toward the camera, then flip y so text runs downward from the top edge.
        poseStack.method_22903();
        // Subtracting the block position turns the world-space centre into an offset from the
        // pose's starting point.
        poseStack.method_22904(centre.field_1352 - pos.method_10263(),
                centre.field_1351 - pos.method_10264(),
                centre.field_1350 - pos.method_10260());
        poseStack.method_22907(class_7833.field_40716.rotation((float) frame.yaw()));
        poseStack.method_22907(class_7833.field_40714.rotation((float) -frame.pitch()));
        poseStack.method_22905(s, -s, s);
        // After this step, local y runs from 0 at the top edge to height at the bottom.
        poseStack.method_46416(0.0F, -height / 2.0F, 0.0F);

        // Captured after every transform; the background and page text share this one matrix.
        Matrix4f m = poseStack.method_23760().method_23761();
        drawNebulaBackground(buffers, m, half, height, cfg);

        switch (page) {
            case 1 -> drawForecastPage(buffers, m, half, cfg, data, night);
            case 2 -> drawHistoryPage(buffers, m, cfg, data, night);
            default -> drawStatePage(buffers, m, half, cfg, moon, active, tonight, data);
        }

        // Submits everything drawn this frame; the pop balances the push made before the
        // translation.
        buffers.flush();
        poseStack.method_22909();
    }

    /**
     * Chooses the state line: clear skies with no moon, otherwise rising, tonight or tomorrow,
     * with the moon name in upper case.
     */
    private static String stateText(LunarMoon moon, boolean active, boolean tonight) {
        if (moon == null) {
            return class_2561.method_43471("faithbound.starchart.clearSkies").getString();
        }
        String moonName = upperMoonName(moon);
        if (active) {
            return class_2561.method_43469("faithbound.starchart.rising", moonName).getString();
        } else if (tonight) {
            return class_2561.method_43469("faithbound.starchart.tonight", moonName).getString();
        } else {
            return class_2561.method_43469("faithbound.starchart.tomorrow", moonName).getString();
        }
    }

    /** Scale for the state line: the configured size, shrunk if it would overflow the panel width. */
    private float stateScaleFit(FaithboundStarchartConfig cfg, float half, String text) {
        float plainWidth = Math.max(1, this.font.method_1727(text));
        // The plain width is floored at 1 so empty text cannot divide by zero. Example: panel
        // width 120 leaves 104; text 80 wide with stateScale 2 gives min(2, 1.3) = 1.3. A
        // stateScale below 1 is raised to 1.
        return (float) Math.min(Math.max(1.0, cfg.stateScale), (2.0F * half - 2.0F * PAD) / plainWidth);
    }

    /**
     * Repeats drawStatePage's layout: pad, title, gap, state line at its fitted scale, an optional
     * gap and caller line, then pad. At scale 1 with no caller this is 8+7+8+7+8 = 38.
     */
    private float statePageHeight(FaithboundStarchartConfig cfg, float half, LunarMoon moon, boolean active,
                                   boolean tonight, StarchartPayload data) {
        float scale = stateScaleFit(cfg, half, stateText(moon, active, tonight));
        float stateCap = CAP_HEIGHT * scale;
        float height = PAD + CAP_HEIGHT + SECTION_GAP + stateCap;
        if (hasCaller(data)) {
            height += SECTION_GAP + CAP_HEIGHT;
        }
        return height + PAD;
    }

    private void drawStatePage(class_4597 buffers, Matrix4f m, float half, FaithboundStarchartConfig cfg,
                                LunarMoon moon, boolean active, boolean tonight, StarchartPayload data) {
        boolean ta = cfg.textAnimatorEnabled;
        String stateText = stateText(moon, active, tonight);
        int stateColour;
        String stateEffect;
        if (moon == null) {
            // An unparseable configured colour falls back to the built-in one.
            stateColour = colour(cfg.clearSkiesColour, 0xFF8C97B8);
            stateEffect = cfg.stateEffectClear;
        } else {
            stateEffect = active ? cfg.stateEffectActive : cfg.stateEffectScheduled;
            stateColour = boardColour(moon, cfg);
            // The moon's gradient is appended to the effect string, so moon states carry both the
            // state effect and the colour gradient.
            stateEffect += moonGradient(moon, cfg);
        }

        String title = class_2561.method_43471("faithbound.starchart.title").getString();
        // Centred by shifting left half its unscaled width, with its top at the padding.
        SpawnBoardRenderer.drawAnimated(this.font, title, cfg.titleEffect, ta,
                -this.font.method_1727(title) / 2.0F, PAD, 0xFFFFFFFF, m, buffers, SpawnBoardRenderer.LIGHT);

        float stateTop = PAD + CAP_HEIGHT + SECTION_GAP;

        float plainWidth = Math.max(1, this.font.method_1727(stateText));
        float stateScaleFit = stateScaleFit(cfg, half, stateText);
        // The state line gets its own matrix, moved so its scaled width is centred on x = 0 and
        // then scaled, so it is drawn at 0,0 inside it.
        Matrix4f stateMatrix = new Matrix4f(m)
                .translate(-plainWidth * stateScaleFit / 2.0F, stateTop, 0.0F)
                .scale(stateScaleFit);
        SpawnBoardRenderer.drawAnimated(this.font, stateText, stateEffect, ta,
                0.0F, 0.0F, stateColour, stateMatrix, buffers, SpawnBoardRenderer.LIGHT);

        if (hasCaller(data)) {
            // Uses the same fitted cap height as statePageHeight, so the caller line lands inside
            // the panel.
            float callerY = stateTop + CAP_HEIGHT * stateScaleFit + SECTION_GAP;
            String line = class_2561.method_43469("faithbound.starchart.calledBy", data.callerName()).getString();
            SpawnBoardRenderer.drawAnimated(this.font, line, cfg.callerEffect, ta,
                    -this.font.method_1727(line) / 2.0F, callerY, FORECAST_SUFFIX_COLOUR, m, buffers, SpawnBoardRenderer.LIGHT);
        }
    }

    /**
     * Always reserves three lines at forecastScale (floored at 0.1), whatever the number of
     * entries. At scale 1: 8 + 21 + 8 + 8 = 45.
     */
    private static float forecastHeight(FaithboundStarchartConfig cfg) {
        int lines = 3;
        float lineCap = CAP_HEIGHT * (float) Math.max(0.1, cfg.forecastScale);
        return PAD + lines * lineCap + (lines - 1) * LINE_GAP + PAD;
    }

    /** Each forecast line picks its own scale: the full line (coloured name, a space, the suffix) is measured, and the whole line shrinks to the largest scale that fits the panel width (capped at {@code forecastScale}), so a line that would overflow shrinks to fit while one that fits keeps full size. */
    private void drawForecastPage(class_4597 buffers, Matrix4f m, float half, FaithboundStarchartConfig cfg,
                                   StarchartPayload data, long night) {
        boolean ta = cfg.textAnimatorEnabled;
        List<StarchartPayload.ForecastEntry> forecast = data.forecast();
        float y = PAD;
        // With no forecast entries, one plain grey message is drawn.
        if (forecast.isEmpty()) {
            String line = class_2561.method_43471("faithbound.starchart.forecast.empty").getString();
            this.font.method_27521(line, -this.font.method_1727(line) / 2.0F, y, 0xFFA0A0AA,
                    false, m, buffers, class_327.class_6415.field_33995, 0, SpawnBoardRenderer.LIGHT);
            return;
        }
        float baseScale = (float) Math.max(0.1, cfg.forecastScale);
        float maxWidth = 2.0F * half - 2.0F * PAD;
        for (StarchartPayload.ForecastEntry entry : forecast) {
            LunarMoon moon = LunarMoon.fromId(entry.moonId());
            // Entries whose id gives no moon are skipped and use no row, because y is not advanced
            // for them.
            if (moon == null) continue;
            // Clamped at zero, so an entry whose night has passed reads as zero nights.
            long inNights = Math.max(0L, entry.night() - night);
            String name = shortName(moon);
            // The singular key is used only for exactly one night.
            String suffixKey = inNights == 1L ? "faithbound.starchart.forecast.suffix.one"
                    : "faithbound.starchart.forecast.suffix.many";
            String suffix = class_2561.method_43469(suffixKey, inNights).getString();
            int nameColour = boardColour(moon, cfg);
            String nameEffect = cfg.forecastEffect + moonGradient(moon, cfg);

            float nameWidth = this.font.method_1727(name);
            float gapWidth = this.font.method_1727(" ");
            float suffixWidth = this.font.method_1727(suffix);
            float plainWidth = Math.max(1.0F, nameWidth + gapWidth + suffixWidth);
            // Example: baseScale 1.5, maxWidth 104, plain width 90 gives min(1.5, 1.156) = 1.156.
            float scale = Math.min(baseScale, maxWidth / plainWidth);

            Matrix4f lineMatrix = new Matrix4f(m)
                    .translate(-plainWidth * scale / 2.0F, y, 0.0F)
                    .scale(scale);

            SpawnBoardRenderer.drawAnimated(this.font, name, nameEffect, ta, 0.0F, 0.0F, nameColour, lineMatrix, buffers,
                    SpawnBoardRenderer.LIGHT);
            // The suffix x offset is in unscaled units because lineMatrix already applies the
            // scale to both parts.
            SpawnBoardRenderer.drawAnimated(this.font, suffix, cfg.forecastEffect, ta,
                    nameWidth + gapWidth, 0.0F, FORECAST_SUFFIX_COLOUR, lineMatrix, buffers, SpawnBoardRenderer.LIGHT);

            // Rows advance by baseScale, not the shrunk scale, so rows stay evenly spaced and
            // match forecastHeight.
            y += CAP_HEIGHT * baseScale + LINE_GAP;
        }
    }

    /**
     * Pad, an optional nights line plus gap, one history line, then pad. With the nights line:
     * 8+11+7+8 = 34.
     */
    private static float historyPageHeight(StarchartPayload data) {
        float y = PAD;
        if (hasNightsSince(data)) {
            y += CAP_HEIGHT + LINE_GAP;
        }
        y += CAP_HEIGHT;
        return y + PAD;
    }

    private void drawHistoryPage(class_4597 buffers, Matrix4f m, FaithboundStarchartConfig cfg,
                                  StarchartPayload data, long night) {
        boolean ta = cfg.textAnimatorEnabled;
        float y = PAD;
        if (hasNightsSince(data)) {
            // Clamped at zero in case the current night number is below the recorded end night.
            long nightsSince = Math.max(0L, night - data.lastMoonEndNight());
            String key = nightsSince == 1L ? "faithbound.starchart.nightsSince.one"
                    : "faithbound.starchart.nightsSince.many";
            String line = class_2561.method_43469(key, nightsSince).getString();
            SpawnBoardRenderer.drawAnimated(this.font, line, cfg.nightsEffect, ta,
                    -this.font.method_1727(line) / 2.0F, y, 0xFFA0A0AA, m, buffers, SpawnBoardRenderer.LIGHT);
            y += CAP_HEIGHT + LINE_GAP;
        }

        // Ids that give no moon are dropped; if none remain, the empty message is shown instead.
        List<LunarMoon> history = new ArrayList<>();
        for (String id : data.historyMoonIds()) {
            LunarMoon moon = LunarMoon.fromId(id);
            if (moon != null) history.add(moon);
        }
        if (history.isEmpty()) {
            String line = class_2561.method_43471("faithbound.starchart.page3.empty").getString();
            this.font.method_27521(line, -this.font.method_1727(line) / 2.0F, y, 0xFFA0A0AA,
                    false, m, buffers, class_327.class_6415.field_33995, 0, SpawnBoardRenderer.LIGHT);
        } else {
            drawHistoryLine(buffers, m, cfg, history, y);
        }
    }

    /** Renders each past moon as a run of its short name with the configured history effect, the whole line joined by a separator and centred as one unit. */
    private void drawHistoryLine(class_4597 buffers, Matrix4f m, FaithboundStarchartConfig cfg,
                                  List<LunarMoon> history, float y) {
        boolean ta = cfg.textAnimatorEnabled;
        List<String> names = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        List<String> effects = new ArrayList<>();
        for (LunarMoon moon : history) {
            String name = shortName(moon);
            names.add(name);
            colours.add(boardColour(moon, cfg));
            // Each name gets a gradient span sized to that name rather than the configured span.
            effects.add(cfg.historyEffect + shortMoonGradient(moon, cfg, name));
        }

        // Two passes: first measure names plus separators between them (none after the last), then
        // draw from -total/2. Example: names 30 and 20 wide with a separator of 10 give total 60,
        // starting at x = -30.
        float sepWidth = this.font.method_1727(DOT_SEPARATOR);
        float total = 0.0F;
        for (int i = 0; i < names.size(); i++) {
            total += this.font.method_1727(names.get(i));
            if (i < names.size() - 1) total += sepWidth;
        }

        float x = -total / 2.0F;
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            String effect = effects.get(i);
            SpawnBoardRenderer.drawAnimated(this.font, name, effect, ta, x, y, colours.get(i), m, buffers, SpawnBoardRenderer.LIGHT);
            x += this.font.method_1727(name);
            if (i < names.size() - 1) {
                this.font.method_27521(DOT_SEPARATOR, x, y, 0xFF6A6A7A, false, m, buffers,
                        class_327.class_6415.field_33995, 0, SpawnBoardRenderer.LIGHT);
                x += sepWidth;
            }
        }
    }

    private static boolean hasNightsSince(StarchartPayload data) {
        // NEVER marks that no moon has ended yet, which hides the nights-since line in both height
        // and draw.
        return data.lastMoonEndNight() != StarchartPayload.NEVER;
    }

    private static boolean hasCaller(StarchartPayload data) {
        // A blank caller name means no caller line; both statePageHeight and drawStatePage test
        // this, so they agree.
        return !data.callerName().isBlank();
    }

    private static void drawNebulaBackground(class_4597 buffers, Matrix4f m, float half, float height,
                                             FaithboundStarchartConfig cfg) {
        // Opacity is clamped to 0..1 and scaled into the alpha byte; the panel reaches 3 units
        // past the layout box on every side.
        int panelAlpha = (int) (class_3532.method_15350(cfg.backgroundOpacity, 0.0D, 1.0D) * 255.0D);
        SpawnBoardRenderer.rect(buffers.getBuffer(BoardRenderTypes.panel()), m,
                -half - 3.0F, -3.0F, half + 3.0F, height + 3.0F, (panelAlpha << 24) | PANEL_COLOUR);

        class_4588 starBuffer = buffers.getBuffer(BoardRenderTypes.rect());
        float width = half * 2.0F;
        int starAlphaBase = (int) (class_3532.method_15350(cfg.starBrightness, 0.0D, 1.0D) * 255.0D);
        long now = System.currentTimeMillis();

        for (float[] star : STARS) {
            // Positions are fractions of the panel, so stars spread with its size while their size
            // in board units stays fixed.
            float sx = -half + star[0] * width;
            float sy = star[1] * height;
            float size = star[2];
            float brightness = starBrightnessNow(star, now);
            // Example: starBrightness 0.8 gives base alpha 204; a star currently at 0.75 gets
            // alpha 153.
            int alpha = class_3532.method_15340((int) (starAlphaBase * brightness), 0, 255);
            int argb = (alpha << 24) | 0x00FFFFFF;
            SpawnBoardRenderer.rect(starBuffer, m, sx, sy, sx + size, sy + size, argb);
        }
    }

    /** Current brightness of one star: its steady base brightness for static stars, gently modulated for twinkling ones. */
    private static float starBrightnessNow(float[] star, long nowMillis) {
        float baseBrightness = star[3];
        float twinkleSpeed = star[4];
        if (twinkleSpeed <= 0.0F) {
            return baseBrightness;
        }
        float phase = star[5];
        // Twinkle speed scales the seconds of wall-clock time, and the phase offsets each star so
        // twinkling stars don't pulse together. The angle is wrapped to one turn in double, since a
        // float of today's seconds only holds steps of about two minutes.
        float t = (float) (nowMillis / 1000.0D * twinkleSpeed % (Math.PI * 2.0D)) + phase;
        float osc = (class_3532.method_15374(t) + 1.0F) / 2.0F;
        // A twinkling star swings between 55% and 100% of its base brightness; base 0.8 ranges
        // from 0.44 to 0.8.
        return baseBrightness * (0.55F + 0.45F * osc);
    }

    private static String upperMoonName(LunarMoon moon) {
        return moonName(moon).toUpperCase(Locale.ROOT);
    }

    private static String moonName(LunarMoon moon) {
        // The translation key is built from the moon's id.
        return class_2561.method_43471("faithbound.lunar.moonname." + moon.getId()).getString();
    }

    /** First word of the localized moon name so a moon reads as one short token. */
    private static String shortName(LunarMoon moon) {
        String full = moonName(moon);
        int space = full.indexOf(' ');
        // A name with no space is returned whole.
        return space < 0 ? full : full.substring(0, space);
    }

    private static int boardColour(LunarMoon moon, FaithboundStarchartConfig cfg) {
        // This switch expression has no default, so it must name every constant; a new moon needs
        // a case here and in moonGradient.
        String hex = switch (moon) {
            case BLOOD -> cfg.bloodColour;
            case HARVEST -> cfg.harvestColour;
            case BLUE -> cfg.blueColour;
        };
        return colour(hex, 0xFF000000 | moon.getColor());
    }

    private static String moonGradient(LunarMoon moon, FaithboundStarchartConfig cfg) {
        return switch (moon) {
            case BLOOD -> cfg.bloodGradient;
            case HARVEST -> cfg.harvestGradient;
            case BLUE -> cfg.blueGradient;
        };
    }

    /** The moon gradient with its span ({@code sp=}) set from the length of {@code text}. */
    private static String shortMoonGradient(LunarMoon moon, FaithboundStarchartConfig cfg, String text) {
        String gradient = moonGradient(moon, cfg);
        // Span is twice the character count, at least 4: "Blood" gives sp=10 and a one-letter name
        // gives 4. Only the first integer or decimal sp= is replaced, and a gradient without one
        // is left unchanged.
        int span = Math.max(4, text.length() * 2);
        return gradient.replaceFirst("sp=\\d+(\\.\\d+)?", "sp=" + span);
    }

    private static int colour(String hex, int fallback) {
        try {
            // One leading # is stripped and alpha is forced opaque. Null, non-hex text, or a value
            // above 7FFFFFFF (such as an eight-digit colour starting with 8 or higher) throws and
            // returns the fallback.
            String h = hex.startsWith("#") ? hex.substring(1) : hex;
            return 0xFF000000 | Integer.parseInt(h, 16);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static List<float[]> generateStars() {
        int count = Math.max(0, FaithboundStarchartConfigManager.get().starCount);
        // The fixed seed gives the same field on every board and every run; a negative starCount
        // yields no stars.
        Random random = new Random(1234567L);
        List<float[]> stars = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // The order of random draws fixes every star; adding or reordering a draw changes all
            // stars after it. The phase is drawn even for steady stars, which keeps the sequence
            // fixed.
            float fx = random.nextFloat();
            float fy = random.nextFloat();
            boolean large = random.nextFloat() < LARGE_STAR_CHANCE;
            // Large stars range from 1.4 to 1.9 units and small ones from 0.6 to 1.3; twinkle
            // speeds range from 0.7 to 1.6.
            float size = large ? 1.4F + random.nextFloat() * 0.5F : 0.6F + random.nextFloat() * 0.7F;
            float brightness = 0.5F + random.nextFloat() * 0.5F;
            boolean twinkles = random.nextFloat() < TWINKLE_CHANCE;
            float twinkleSpeed = twinkles ? 0.7F + random.nextFloat() * 0.9F : 0.0F;
            float twinklePhase = random.nextFloat() * (float) (Math.PI * 2.0);
            stars.add(new float[]{fx, fy, size, brightness, twinkleSpeed, twinklePhase});
        }
        return stars;
    }
}
