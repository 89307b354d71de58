/*
 * Shows an editor for the cover colour and emblem of the book in the main hand, and asks the
 * server to apply the result. open builds the screen from the held stack, init derives every
 * rectangle from the window size, and each render pass both draws the emblem grid, preview,
 * swatches and presets and refills the hit lists that mouse clicks then test, so a click acts on
 * where things were last drawn. The choice lives only in currentRgb and currentEmblem until Apply
 * sends it; presets are read from and written to BookEditorPresets. The server's reply arrives
 * through onResult.
 */
package kya.faithbound.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kya.faithbound.bookcovers.BookCoverEditing;
import kya.faithbound.bookcovers.BookEmblems;
import kya.faithbound.client.state.BookEditorPresets;
import kya.faithbound.network.BookEditorPayloads;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_9280;
import net.minecraft.class_9282;
import net.minecraft.class_9334;

/** The Book Editor: cover colour and emblem for the book you are holding, in one place. */
@Environment(EnvType.CLIENT)
public final class BookEditorScreen extends FaithboundScreen {
    /**
     * Colours are ARGB with full alpha; 24-bit RGB values such as currentRgb are ORed with
     * 0xFF000000 before drawing so they are opaque.
     */
    private static final int PANEL = 0xFF0C0C14;
    private static final int HEADER = 0xFF262632;
    private static final int TILE = 0xFF171722;
    private static final int TILE_HOVER = 0xFF23232F;
    private static final int TEXT = 0xFFEDEDF2;
    private static final int DIM = 0xFFA0A0AA;
    private static final int BAD = 0xFFE06666;
    private static final int GOOD = 0xFF7ED17E;
    private static final int ACCENT = 0xFFE0C24A;

    private static final int HEADER_H = 20;
    private static final int PAD = 8;
    /**
     * Width of the right-hand column that holds the preview, hex box, swatches and presets; the
     * emblem grid gets whatever panel width is left.
     */
    private static final int PREVIEW_W = 172;
    private static final int GAP = 4;
    private static final int BOTTOM_H = 20;
    private static final int PREVIEW_BOX_H = 118;
    private static final int SWATCH = 16;
    /**
     * Each swatch takes SWATCH pixels plus a 2-pixel gap, so a full row of 9 spans 9 × 18 = 162
     * pixels, which fits inside PREVIEW_W.
     */
    private static final int SWATCH_COLUMNS = 9;
    private static final int PRESET_ROW_H = 14;
    private static final int PREVIEW_MARGIN = 14;

    /**
     * The vanilla dye colours plus two extra hues; the typed hex covers the rest.
     */
    private static final List<Integer> SWATCHES = buildSwatches();

    /**
     * Each dye colour is masked to 24 bits so it can compare equal to currentRgb, which is kept
     * without alpha; copyOf makes the result immutable.
     */
    private static List<Integer> buildSwatches() {
        List<Integer> out = new ArrayList<>();
        for (class_1767 dye : class_1767.values()) {
            out.add(dye.method_7787() & 0xFFFFFF);
        }
        out.add(0xFFC936);
        out.add(0x5A3382);
        return List.copyOf(out);
    }

    @Environment(EnvType.CLIENT)
    private record Rect(int x, int y, int w, int h) {
        /**
         * Bounds are half-open: a point at x + w or y + h is outside, so rectangles that touch
         * never both claim the same point.
         */
        boolean contains(double px, double py) {
            return px >= x && px < x + w && py >= y && py < y + h;
        }
    }

    @Environment(EnvType.CLIENT)
    private record TileHit(Rect rect, String emblem) {
    }

    /**
     * Decides which book item the preview stacks use; fixed when the screen is built.
     */
    private final boolean written;
    private final List<String> emblemNames = List.copyOf(BookEmblems.names());

    /**
     * The pending choice, changed by tiles, swatches, typed hex and presets; nothing reaches the
     * server until Apply.
     */
    private int currentRgb;
    private String currentEmblem;
    /**
     * A mutable copy, replaced on every init, save and delete rather than edited in place.
     */
    private List<BookEditorPresets.Preset> presets;

    private class_342 hexBox;
    private class_342 presetNameBox;

    // Layout, resolved when the screen is initialised.
    private int left;
    private int top;
    private int panelW;
    private int panelH;
    private Rect grid = new Rect(0, 0, 0, 0);
    private int gridScroll;
    private int columns;
    private int tileSize;
    private Rect previewBox;
    private Rect swatchArea;
    private Rect presetListArea;
    private int presetScroll;
    private Rect saveButton;
    private Rect applyButton;
    private Rect cancelButton;

    /**
     * Rebuilt on every render and tested by the click handler, so before the first frame they are
     * empty and clicks fall through to the superclass.
     */
    private final List<TileHit> tileHits = new ArrayList<>();
    private final List<Rect> swatchHits = new ArrayList<>();
    private final List<Rect> presetRowHits = new ArrayList<>();
    private final List<Rect> presetDeleteHits = new ArrayList<>();
    // The preset behind each visible row, matching presetRowHits by index.
    private final List<BookEditorPresets.Preset> presetHitPresets = new ArrayList<>();

    /**
     * Message shown until statusUntil, a millisecond timestamp set by onResult.
     */
    private class_2561 status;
    private int statusColour;
    private long statusUntil;

    /** The only way in. Opens nothing when the held item is not a book. */
    public static void open() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            return;
        }
        // Only the main hand is read; a book in the off hand does not open the editor.
        class_1799 held = mc.field_1724.method_5998(class_1268.field_5808);
        if (!BookCoverEditing.isBook(held)) {
            return;
        }
        mc.method_1507(new BookEditorScreen(held));
    }

    private BookEditorScreen(class_1799 held) {
        super(class_2561.method_43470("Book Cover Editor"));
        this.written = held.method_31574(class_1802.field_8360);
        // The existing colour is read with 0xFFFFFF passed as the fallback, then masked to 24 bits
        // like every other colour here.
        this.currentRgb = class_9282.method_57470(held, 0xFFFFFF) & 0xFFFFFF;
        // A default component is passed so a value comes back even when the stack carries none;
        // BookEmblems turns the number into an emblem name.
        int customModelData = held.method_57825(class_9334.field_49637, class_9280.field_49307).comp_2382();
        this.currentEmblem = BookEmblems.nameOf(customModelData);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        // Reloaded on each init, so a resize also picks up presets changed elsewhere.
        presets = new ArrayList<>(BookEditorPresets.list());

        // Example: a 400 × 300 window gives panelW = min(384, 480) = 384, panelH = min(284, 340) =
        // 284, and left = top = 8.
        panelW = Math.min(field_22789 - 16, 480);
        panelH = Math.min(field_22790 - 16, 340);
        left = (field_22789 - panelW) / 2;
        top = (field_22790 - panelH) / 2;

        // The preview column is right-aligned inside the panel; everything in it stacks downward
        // from just below the header.
        int previewX = left + panelW - PAD - PREVIEW_W;
        int y = top + HEADER_H + PAD;
        previewBox = new Rect(previewX, y, PREVIEW_W, PREVIEW_BOX_H);
        y += PREVIEW_BOX_H + GAP;

        int hexW = 74;
        hexBox = method_37063(new class_342(field_22793, previewX + 30, y, hexW, 14, class_2561.method_43470("hex")));
        // Up to seven characters; what counts as valid hex is left to parseHex.
        hexBox.method_1880(7);
        hexBox.method_1852(String.format(Locale.ROOT, "%06X", currentRgb));
        hexBox.method_1863(this::onHexTyped);
        y += 14 + GAP;

        // Rounds up: 18 swatches give (18 + 8) / 9 = 2 rows, and the area is 2 × 18 = 36 pixels
        // tall.
        int swatchRows = (SWATCHES.size() + SWATCH_COLUMNS - 1) / SWATCH_COLUMNS;
        swatchArea = new Rect(previewX, y, PREVIEW_W, swatchRows * (SWATCH + 2));
        y += swatchArea.h() + GAP + 2;

        int bottomY = top + panelH - PAD - BOTTOM_H;
        int saveRowY = bottomY - GAP - 14; // save row sits above the bottom bar
        // The preset list fills the space between the swatches and the save row, but is never
        // shorter than 28 pixels.
        presetListArea = new Rect(previewX, y, PREVIEW_W, Math.max(28, saveRowY - GAP - y));
        presetNameBox = method_37063(new class_342(field_22793, previewX, saveRowY, PREVIEW_W - 44, 14, class_2561.method_43470("preset name")));
        presetNameBox.method_1880(24);
        saveButton = new Rect(previewX + PREVIEW_W - 40, saveRowY, 40, 14);

        int buttonW = 70;
        // Cancel sits left of Apply, both right-aligned on the bottom bar with GAP between them.
        cancelButton = new Rect(left + panelW - PAD - buttonW - GAP - buttonW, bottomY, buttonW, BOTTOM_H);
        applyButton = new Rect(left + panelW - PAD - buttonW, bottomY, buttonW, BOTTOM_H);

        // Example: panelW 384 gives gridW = 384 − 172 − 24 = 188, columns = 188 / 46 = 4 (kept
        // within 3..8), and tileSize = (188 − 3 × 4) / 4 = 44.
        int gridW = panelW - PREVIEW_W - PAD * 3;
        columns = class_3532.method_15340(gridW / 46, 3, 8);
        tileSize = (gridW - (columns - 1) * GAP) / columns;
        // The grid runs from under the header down to GAP above the bottom bar.
        grid = new Rect(left + PAD, top + HEADER_H + PAD, gridW,
                (bottomY - GAP) - (top + HEADER_H + PAD));
    }

    /** The book as it would look with the current colour and the given emblem:
     *  a written book when the held one is written. */
    private class_1799 previewStack(String emblem) {
        class_1799 stack = new class_1799(written ? class_1802.field_8360 : class_1802.field_8674);
        stack.method_57379(class_9334.field_49644, new class_9282(currentRgb, false));
        Integer customModelData = BookEmblems.customModelData(emblem);
        // Emblems with no data or data 0 add no component, so the stack shows the plain book.
        if (customModelData != null && customModelData != 0) {
            stack.method_57379(class_9334.field_49637, new class_9280(customModelData));
        }
        return stack;
    }

    private void onHexTyped(String value) {
        // Text that does not parse leaves currentRgb as it was, so half-typed input does not
        // change the colour.
        BookCoverEditing.parseHex(value).ifPresent(rgb -> currentRgb = rgb);
    }

    private void selectSwatch(int rgb) {
        currentRgb = rgb;
        // Keeps the hex box showing the colour just picked, as six upper-case digits.
        hexBox.method_1852(String.format(Locale.ROOT, "%06X", rgb));
    }

    private void applyPreset(BookEditorPresets.Preset preset) {
        selectSwatch(preset.rgb());
        currentEmblem = preset.emblem();
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The base class paints no background, so the world is dimmed here before the panel is
        // drawn.
        guiGraphics.method_25294(0, 0, field_22789, field_22790, 0xB0000000);

        guiGraphics.method_25294(left - 1, top - 1, left + panelW + 1, top + panelH + 1, ACCENT);
        guiGraphics.method_25294(left, top, left + panelW, top + panelH, PANEL);
        guiGraphics.method_25294(left, top, left + panelW, top + HEADER_H, HEADER);
        guiGraphics.method_51439(field_22793, field_22785, left + PAD, top + 6, TEXT, false);
        guiGraphics.method_51433(field_22793, written ? "Written book" : "Writable book",
                left + panelW - PAD - field_22793.method_1727(written ? "Written book" : "Writable book"), top + 6, DIM, false);

        renderGrid(guiGraphics, mouseX, mouseY);
        renderPreview(guiGraphics);
        renderColourPicker(guiGraphics, mouseX, mouseY);
        renderPresets(guiGraphics, mouseX, mouseY);
        renderBottomBar(guiGraphics, mouseX, mouseY);

        // The superclass draws the text boxes after the custom panels so they appear on top of
        // them.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // The status line disappears 3 seconds after onResult sets it.
        if (status != null && System.currentTimeMillis() < statusUntil) {
            guiGraphics.method_27534(field_22793, status, left + panelW / 2,
                    top + panelH - PAD - BOTTOM_H - 12, statusColour);
        }
    }

    private void renderGrid(class_332 guiGraphics, int mouseX, int mouseY) {
        tileHits.clear();
        // Rows round up; each row is tileSize plus 12 pixels for the label plus GAP.
        int rows = (emblemNames.size() + columns - 1) / columns;
        int contentH = rows * (tileSize + 12 + GAP);
        // The scroll handler does not bound gridScroll, so it is clamped here each frame, for
        // example to 0..240 when content is 480 and the grid 240 tall.
        gridScroll = class_3532.method_15340(gridScroll, 0, Math.max(0, contentH - grid.h()));

        // Drawing between this call and the matching one after the loop is clipped to the grid
        // rectangle.
        guiGraphics.method_44379(grid.x(), grid.y(), grid.x() + grid.w(), grid.y() + grid.h());
        for (int i = 0; i < emblemNames.size(); i++) {
            String emblem = emblemNames.get(i);
            int col = i % columns;
            int row = i / columns;
            int x = grid.x() + col * (tileSize + GAP);
            int y = grid.y() + row * (tileSize + 12 + GAP) - gridScroll;
            // Tiles wholly above or below the visible grid are neither drawn nor given a hit area.
            if (y + tileSize + 12 < grid.y() || y > grid.y() + grid.h()) {
                continue;
            }
            boolean selected = emblem.equals(currentEmblem);
            // Hover only counts on the visible part of a tile that scrolling has partly clipped.
            boolean hover = mouseX >= x && mouseX < x + tileSize
                    && mouseY >= Math.max(y, grid.y()) && mouseY < Math.min(y + tileSize, grid.y() + grid.h())
                    && grid.contains(mouseX, mouseY);

            guiGraphics.method_25294(x, y, x + tileSize, y + tileSize, hover ? TILE_HOVER : TILE);
            if (selected) {
                guiGraphics.method_49601(x, y, tileSize, tileSize, ACCENT);
            }
            class_1799 icon = previewStack(emblem);
            guiGraphics.method_51427(icon, x + (tileSize - 16) / 2, y + (tileSize - 16) / 2);

            // Names of up to 9 characters show in full; a 10-character name shows its first 8 plus
            // an ellipsis.
            String label = emblem.length() > 9 ? emblem.substring(0, 8) + "\u2026" : emblem;
            guiGraphics.method_25300(field_22793, label, x + tileSize / 2, y + tileSize + 2,
                    selected ? ACCENT : DIM);

            // The hit area is clipped to the visible part of the grid.
            tileHits.add(new TileHit(new Rect(x, Math.max(y, grid.y()), tileSize,
                    Math.min(y + tileSize, grid.y() + grid.h()) - Math.max(y, grid.y())), emblem));
        }
        guiGraphics.method_44380();

        // The scrollbar is drawn only when the tiles overflow the grid.
        if (contentH > grid.h()) {
            int trackX = grid.x() + grid.w() + 2;
            guiGraphics.method_25294(trackX, grid.y(), trackX + 2, grid.y() + grid.h(), HEADER);
            // Example: grid 240, content 480 and scroll 120 give handleH = 240 × 240 / 480 = 120
            // and handleY = grid.y + 120 × 120 / 240 = grid.y + 60; the handle is never under 10
            // pixels.
            int handleH = Math.max(10, grid.h() * grid.h() / contentH);
            int handleY = grid.y() + (grid.h() - handleH) * gridScroll / Math.max(1, contentH - grid.h());
            guiGraphics.method_25294(trackX, handleY, trackX + 2, handleY + handleH, ACCENT);
        }
    }

    private void renderPreview(class_332 guiGraphics) {
        guiGraphics.method_25294(previewBox.x(), previewBox.y(), previewBox.x() + previewBox.w(),
                previewBox.y() + previewBox.h(), 0xFF10101A);
        guiGraphics.method_49601(previewBox.x(), previewBox.y(), previewBox.w(), previewBox.h(), HEADER);

        // Whole-number scale that fits inside the margins.
        int fitW = previewBox.w() - PREVIEW_MARGIN * 2;
        int fitH = previewBox.h() - PREVIEW_MARGIN * 2;
        // Example: fitW = 172 − 28 = 144 and fitH = 118 − 28 = 90, so scale = 90 / 16 = 5 and the
        // 16-pixel item is drawn 80 pixels wide.
        int scale = Math.max(1, Math.min(fitW, fitH) / 16);
        float centreX = previewBox.x() + previewBox.w() / 2.0F;
        float centreY = previewBox.y() + previewBox.h() / 2.0F;

        guiGraphics.method_51448().method_22903();
        // Shifting by half the scaled item size before scaling centres the item on the preview
        // box.
        guiGraphics.method_51448().method_46416(centreX - scale * 8.0F, centreY - scale * 8.0F, 0.0F);
        guiGraphics.method_51448().method_22905(scale, scale, 1.0F);
        guiGraphics.method_51427(previewStack(currentEmblem), 0, 0);
        guiGraphics.method_51448().method_22909();
    }

    private void renderColourPicker(class_332 guiGraphics, int mouseX, int mouseY) {
        guiGraphics.method_51433(field_22793, "Hex", hexBox.method_46426() - 28, hexBox.method_46427() + 3, DIM, false);
        // A live swatch of the current colour right of the hex box.
        int swatchPreviewX = hexBox.method_46426() + hexBox.method_25368() + 4;
        guiGraphics.method_25294(swatchPreviewX, hexBox.method_46427() - 1, swatchPreviewX + 14,
                hexBox.method_46427() + hexBox.method_25364() + 1, 0xFF000000 | currentRgb);
        guiGraphics.method_49601(swatchPreviewX, hexBox.method_46427() - 1, 14, hexBox.method_25364() + 2, HEADER);

        swatchHits.clear();
        for (int i = 0; i < SWATCHES.size(); i++) {
            int col = i % SWATCH_COLUMNS;
            int row = i / SWATCH_COLUMNS;
            int x = swatchArea.x() + col * (SWATCH + 2);
            int y = swatchArea.y() + row * (SWATCH + 2);
            int colour = SWATCHES.get(i);
            guiGraphics.method_25294(x, y, x + SWATCH, y + SWATCH, 0xFF000000 | colour);
            // Only an exact 24-bit match is outlined, so a typed colour that no swatch holds
            // highlights none.
            boolean selected = colour == currentRgb;
            boolean hover = mouseX >= x && mouseX < x + SWATCH && mouseY >= y && mouseY < y + SWATCH;
            guiGraphics.method_49601(x, y, SWATCH, SWATCH, selected ? ACCENT : hover ? TEXT : 0xFF000000);
            swatchHits.add(new Rect(x, y, SWATCH, SWATCH));
        }
    }

    private void renderPresets(class_332 guiGraphics, int mouseX, int mouseY) {
        guiGraphics.method_51433(field_22793, "Presets", presetListArea.x(), presetListArea.y() - 10, DIM, false);
        presetRowHits.clear();
        presetDeleteHits.clear();
        presetHitPresets.clear();

        // With no presets nothing is clamped and no hit areas are added, so clicks there do
        // nothing.
        if (presets.isEmpty()) {
            guiGraphics.method_51433(field_22793, "None saved yet.", presetListArea.x(), presetListArea.y(), DIM, false);
        } else {
            int contentH = presets.size() * PRESET_ROW_H;
            presetScroll = class_3532.method_15340(presetScroll, 0, Math.max(0, contentH - presetListArea.h()));
            guiGraphics.method_44379(presetListArea.x(), presetListArea.y(),
                    presetListArea.x() + presetListArea.w(), presetListArea.y() + presetListArea.h());
            for (int i = 0; i < presets.size(); i++) {
                BookEditorPresets.Preset preset = presets.get(i);
                int y = presetListArea.y() + i * PRESET_ROW_H - presetScroll;
                if (y + PRESET_ROW_H < presetListArea.y() || y > presetListArea.y() + presetListArea.h()) {
                    continue;
                }
                // The row is 12 pixels narrower than the list, leaving a column for the delete
                // mark so the row and delete areas never overlap.
                Rect row = new Rect(presetListArea.x(), Math.max(y, presetListArea.y()), presetListArea.w() - 12,
                        Math.min(y + PRESET_ROW_H, presetListArea.y() + presetListArea.h()) - Math.max(y, presetListArea.y()));
                boolean hover = row.contains(mouseX, mouseY);
                if (hover) {
                    guiGraphics.method_25294(row.x(), row.y(), row.x() + row.w(), row.y() + row.h(), TILE_HOVER);
                }
                // An 8 × 8 square of the preset's colour to the left of its name.
                guiGraphics.method_25294(presetListArea.x() + 1, y + 3, presetListArea.x() + 9, y + 11, 0xFF000000 | preset.rgb());
                guiGraphics.method_51433(field_22793, preset.name(), presetListArea.x() + 12, y + 3, TEXT, false);
                int deleteX = presetListArea.x() + presetListArea.w() - 8;
                guiGraphics.method_51433(field_22793, "x", deleteX, y + 3, BAD, false);

                presetRowHits.add(row);
                presetDeleteHits.add(new Rect(deleteX - 2, Math.max(y, presetListArea.y()), 10, row.h()));
                presetHitPresets.add(preset);
            }
            guiGraphics.method_44380();
        }

        // Save is drawn dim while the name box is blank; the click handler checks the same
        // condition.
        boolean canSave = !presetNameBox.method_1882().isBlank();
        boolean hoverSave = canSave && saveButton.contains(mouseX, mouseY);
        guiGraphics.method_25294(saveButton.x(), saveButton.y(), saveButton.x() + saveButton.w(), saveButton.y() + saveButton.h(),
                hoverSave ? TILE_HOVER : TILE);
        guiGraphics.method_49601(saveButton.x(), saveButton.y(), saveButton.w(), saveButton.h(), canSave ? TEXT : DIM);
        guiGraphics.method_25300(field_22793, "Save", saveButton.x() + saveButton.w() / 2,
                saveButton.y() + 3, canSave ? TEXT : DIM);
    }

    private void renderBottomBar(class_332 guiGraphics, int mouseX, int mouseY) {
        drawButton(guiGraphics, cancelButton, "Cancel", TEXT, mouseX, mouseY);
        drawButton(guiGraphics, applyButton, "Apply", GOOD, mouseX, mouseY);
    }

    private void drawButton(class_332 guiGraphics, Rect rect, String label, int textColour, int mouseX, int mouseY) {
        boolean hover = rect.contains(mouseX, mouseY);
        guiGraphics.method_25294(rect.x(), rect.y(), rect.x() + rect.w(), rect.y() + rect.h(),
                hover ? TILE_HOVER : TILE);
        guiGraphics.method_49601(rect.x(), rect.y(), rect.w(), rect.h(), textColour);
        guiGraphics.method_25300(field_22793, label, rect.x() + rect.w() / 2, rect.y() + 6, textColour);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled; tiles, swatches, presets, Save, Cancel and Apply are
        // tried in that order and the first hit ends the search.
        if (button == 0) {
            for (TileHit hit : tileHits) {
                if (hit.rect().contains(mouseX, mouseY)) {
                    this.currentEmblem = hit.emblem();
                    return true;
                }
            }
            for (int i = 0; i < swatchHits.size(); i++) {
                if (swatchHits.get(i).contains(mouseX, mouseY)) {
                    selectSwatch(SWATCHES.get(i));
                    return true;
                }
            }
            for (int i = 0; i < presetRowHits.size(); i++) {
                // Removal is by name and the list is reloaded, so the hit lists stay stale until
                // the next render rebuilds them.
                if (presetDeleteHits.get(i).contains(mouseX, mouseY)) {
                    BookEditorPresets.remove(presetHitPresets.get(i).name());
                    presets = new ArrayList<>(BookEditorPresets.list());
                    return true;
                }
                if (presetRowHits.get(i).contains(mouseX, mouseY)) {
                    applyPreset(presetHitPresets.get(i));
                    return true;
                }
            }
            if (saveButton.contains(mouseX, mouseY) && !presetNameBox.method_1882().isBlank()) {
                // The name is trimmed before saving, then the box is cleared for the next preset.
                BookEditorPresets.save(presetNameBox.method_1882().trim(), currentRgb, currentEmblem);
                presets = new ArrayList<>(BookEditorPresets.list());
                presetNameBox.method_1852("");
                return true;
            }
            if (cancelButton.contains(mouseX, mouseY)) {
                method_25419();
                return true;
            }
            if (applyButton.contains(mouseX, mouseY)) {
                // Apply does not close the screen; it waits for the server to answer through
                // onResult.
                ClientPlayNetworking.send(new BookEditorPayloads.Apply(currentRgb, currentEmblem));
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (grid.contains(mouseX, mouseY)) {
            // Each notch moves half a tile, 22 pixels when tileSize is 44; the range is clamped on
            // the next render.
            gridScroll -= (int) (scrollY * (tileSize / 2));
            return true;
        }
        if (presetListArea.contains(mouseX, mouseY)) {
            presetScroll -= (int) (scrollY * PRESET_ROW_H);
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    /** Server's reply. Success closes the screen; failure keeps it open and shows why. */
    public void onResult(BookEditorPayloads.Result result) {
        // The server sends a translation key rather than text; the message shows for 3000 ms.
        this.status = class_2561.method_43471(result.messageKey());
        this.statusColour = result.success() ? GOOD : BAD;
        this.statusUntil = System.currentTimeMillis() + 3000L;
        // Only a successful result closes the screen; on failure the status stays visible in the
        // open editor.
        if (result.success()) {
            method_25419();
        }
    }
}
