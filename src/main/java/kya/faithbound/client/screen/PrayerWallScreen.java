/*
 * Shows a scrollable wall of prayers for one faith side, built from a PrayerPayloads.Open
 * snapshot, and lets permitted players write and submit a prayer while moderators remove entries
 * with a two-click confirm. The Open payload seeds the first page; onPage, onAdded, onRemoved and
 * onResult then fold server replies into the shared items list, after which reposition recomputes
 * each item's y offset and contentHeight. Each frame eases scroll toward scrollTarget, may send a
 * More request, then draws the page, header, writing area and the bounded list. Input handlers
 * move scrollTarget, drive the PrayerText field, and send Submit, Delete and, on closing, Closed
 * payloads.
 */
package kya.faithbound.client.screen;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kya.faithbound.faith.FaithSide;
import kya.faithbound.network.PrayerPayloads;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3544;
import net.minecraft.class_5481;
import net.minecraft.class_7530;
import net.minecraft.class_7533;
import org.lwjgl.glfw.GLFW;

/**
 * A parchment wall of prayers, loaded from the server one page at a time.
 * <p>
 * <b>Scrolling model.</b> One {@link #scroll} position, in pixels, eased toward a target. Wheel notches
 * move the <em>target</em>; dragging the scrollbar moves the position <em>directly</em>, and then adopts
 * that position as the target, so the thumb lands exactly under the cursor and stays there.
 * <p>
 * <b>Loading is sequential.</b> At most one request is in flight; the next page is requested only when
 * the user is within 1.5 panels of the loaded end; and once an empty page comes back the wall is
 * remembered as exhausted so it is never asked again.
 * <p>
 * The screen does not pause the game. Over the writing area the wheel scrolls the inscription;
 * anywhere else it scrolls the list.
 */
@Environment(EnvType.CLIENT)
public final class PrayerWallScreen extends FaithboundScreen {

    /**
     * Parchment texture in the faithbound namespace, drawn tile by tile by drawPage rather than
     * once across the panel.
     */
    private static final class_2960 PAGE =
            class_2960.method_60655("faithbound", "textures/gui/prayer_parchment.png");

    /** One parchment tile, as authored: 128×128. Tiled, not stretched, across the page. */
    private static final int TILE = 128;

    /** Dark warm ink ({@code #3B2A1A}). */
    private static final int INK = 0xFF3B2A1A;
    /**
     * Colours are ARGB ints with alpha in the top byte; RULE and RULE_STRONG reuse INK's RGB at
     * alpha 0x66 and 0xAA, so rules tint whatever parchment lies beneath them. BAD marks errors:
     * the too-many-lines counter, failed results and a remove link awaiting confirmation.
     */
    private static final int INK_SOFT = 0xFF6E5A40;
    private static final int INK_FAINT = 0xFF85714F;
    private static final int RULE = 0x663B2A1A;
    private static final int RULE_STRONG = 0xAA3B2A1A;
    private static final int BAD = 0xFF9B2C1F;

    /** Dark rim drawn around the faith-coloured frame. */
    private static final int FRAME_DARK = 0xFF2A1C10;

    /** Whether Text Animator is loaded, so effect tags may be prefixed to the title and signatures. */
    private static final boolean TEXT_ANIMATOR_LOADED =
            FabricLoader.getInstance().isModLoaded("textanimator");

    /**
     * FRAME is the rim width outside the panel, PAD the inset of content from the panel edge, LINE
     * the row height for header and writing rows, and ENTRY_LINE the row height of wrapped entry
     * text.
     */
    private static final int FRAME = 3;
    private static final int PAD = 12;
    private static final int LINE = 9;
    private static final int ENTRY_LINE = 10;

    /** How many lines of inscription the writing area shows before it scrolls on. */
    private static final int INPUT_LINES = 4;

    /**
     * The scrollbar width is held back from the right of every entry row; FOOTER_H is added to
     * contentHeight only while hasMore, to make room for the loading line.
     */
    private static final int SCROLLBAR_W = 3;
    private static final int FOOTER_H = 16;

    /**
     * Window in which a second click on the same remove link sends Delete; once it lapses the
     * label reverts and the next click starts a new confirmation.
     */
    private static final long CONFIRM_MS = 3000L;

    /**
     * Localised medium date style; build applies Locale.getDefault() on each call rather than
     * fixing a locale here.
     */
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);

    /**
     * The Open payload stays in use for the whole screen: its wall id goes into every request, and
     * its ui settings drive sizes, limits, effects and scroll steps.
     */
    private final PrayerPayloads.Open data;
    private final int faithColour;
    private final boolean moderator;
    private final boolean canWrite;

    /** Every prayer loaded so far, in scroll order (newest first). */
    private final List<Item> items = new ArrayList<>();

    /** Settled total, corrected by Added/Removed/Page. */
    private int total;
    /**
     * Set when a More request is sent and cleared by onPage, so maybeLoadMore keeps at most one
     * page request outstanding.
     */
    private boolean awaitingPage;
    /** The wall's end has been reached — never ask for another row. */
    private boolean exhausted;
    /** The first page from {@link PrayerPayloads.Open} has been applied. */
    private boolean seeded;

    /**
     * Recreated on every layout pass, with its text and cursor carried over. inputScroll is the
     * index of the first laid-out line shown in the writing area.
     */
    private PrayerText field;
    private boolean inputFocused;
    private boolean anonymous;
    private int inputScroll;
    /**
     * Start of the caret blink phase; reset on focus, keys, typed characters and seeks, so the
     * caret shows solid for 450 ms right after any edit.
     */
    private long focusedAt = class_156.method_658();

    /** A drag inside the writing area is selecting text until the button comes up. */
    private boolean selectingWithMouse;

    // ---- scrolling (pixels) ------------------------------------------------
    private double scroll;
    /**
     * scrollTarget is clamped into [0, maxScroll()] every frame by stepScroll. lastFrame gives the
     * frame delta the ease is based on.
     */
    private double scrollTarget;
    private long lastFrame = class_156.method_658();
    private boolean draggingBar;
    /**
     * Distance from the thumb's top to the point where it was grabbed, so dragging keeps that
     * point under the cursor.
     */
    private double dragGrabOffset;

    /**
     * -1 means no remove link is awaiting confirmation; confirmDeadline is the wall-clock
     * millisecond at which a pending one lapses.
     */
    private long confirmingId = -1;
    private long confirmDeadline;

    /**
     * Result message shown below the submit button until statusUntil; it takes precedence over the
     * too-many-lines notice drawn in the same place.
     */
    private class_2561 status;
    private int statusColour;
    private long statusUntil;

    // ---- geometry (recomputed in init) -------------------------------------
    private int left;
    /**
     * left and top are the panel's top-left corner; listTop and listBottom bound the list
     * vertically in screen coordinates.
     */
    private int top;
    private int panelW;
    private int panelH;
    private int listTop;
    private int listBottom;
    /**
     * These three are null when the player cannot write, so every use of them first checks
     * canWrite or sits on a path only reachable when canWrite holds.
     */
    private Rect inputRect;
    private Rect checkRect;
    private Rect submitRect;
    /**
     * Starts zero-sized so a click before the first frame can never count as a scrollbar press;
     * drawScrollbar replaces it each frame.
     */
    private Rect barRect = new Rect(0, 0, 0, 0);
    /**
     * Pixel height of all laid-out items plus the footer while more rows remain; maxScroll and
     * estimatedContent derive from it.
     */
    private int contentHeight;
    /** Remove-link hit boxes for the current frame. */
    private final List<RemoveHit> removeHits = new ArrayList<>();

    /**
     * Each call builds a fresh instance, so items, scroll and typed text from an earlier wall
     * screen do not carry over.
     */
    public static void open(PrayerPayloads.Open data) {
        class_310.method_1551().method_1507(new PrayerWallScreen(data));
    }

    /**
     * The title key is built from the side id, the same key drawHeader resolves again each frame.
     */
    private PrayerWallScreen(PrayerPayloads.Open data) {
        super(class_2561.method_43471("faithbound.prayer.title." + data.side().getId()));
        this.data = data;
        // The 24-bit RGB is OR'ed with an opaque alpha: ACOLYTE gives 0xFFFFC936, and any other
        // side gives 0xFF5A3382.
        this.faithColour = 0xFF000000 | (data.side() == FaithSide.ACOLYTE ? 0xFFC936 : 0x5A3382);
        this.moderator = data.moderator();
        this.canWrite = data.canWrite();
        this.total = data.total();
        // Focus straight into the field when it can be written in.
        this.inputFocused = canWrite;
    }

    /**
     * Returning false keeps the world running behind the wall.
     */
    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Lays the panel out for the current screen size and re-wraps every entry, since the wrap
     * width follows the panel width.
     */
    @Override
    protected void method_25426() {
        // The 8 px margin wins over the 180 floor: with field_22789 = 150, the clamp gives 180,
        // then min(180, 142) gives 142; with field_22789 = 250 and a configured 300, it gives 234,
        // and left = (250 - 234) / 2 = 8.
        panelW = class_3532.method_15340(data.ui().panelWidth(), 180, Math.max(180, field_22789 - 16));
        panelW = Math.min(panelW, field_22789 - 8);
        panelH = Math.min(Math.max(data.ui().panelHeight(), 160), field_22790 - 8);
        left = (field_22789 - panelW) / 2;
        top = (field_22790 - panelH) / 2;

        int innerX = left + PAD;
        int innerW = panelW - 2 * PAD;
        // 10 + 9 + 5 + 9 + 9 = top + 42, six pixels below the ornament that drawHeader places at
        // top + 36.
        int y = top + 10 + LINE + 5 + LINE + 9; // below the header ornament

        // The field — recreated on resize, its text kept.
        String keepText = field == null ? "" : field.method_44421();
        int keepCursor = field == null ? 0 : field.method_44424();
        // The field is rebuilt so its width tracks innerW; the carried-over cursor is clamped to
        // the text length before being applied.
        field = new PrayerText(field_22793, Math.max(40, innerW - 4));
        // A zero or negative configured maximum still yields a limit of 1.
        field.method_44411(Math.max(1, data.ui().maxLength()));
        field.method_44414(keepText);
        field.method_44412(class_7533.field_39535, Math.min(keepCursor, keepText.length()));

        if (canWrite) {
            // Four rows of LINE plus 4 gives a 40 px writing area; the checkbox row sits 5 px
            // below it.
            inputRect = new Rect(innerX, y, innerW, INPUT_LINES * LINE + 4);
            int rowY = inputRect.y + inputRect.h + 5;
            checkRect = new Rect(innerX, rowY, 9, 9);
            String button = class_2561.method_43471("faithbound.prayer.submit").getString();
            int buttonW = field_22793.method_1727(button) + 14;
            // The submit button is right-aligned, 14 px wider than its label, and raised 2 px so
            // its 13 px height straddles the 9 px checkbox.
            submitRect = new Rect(innerX + innerW - buttonW, rowY - 2, buttonW, 13);
            y = rowY + 13 + 10;
        } else {
            inputRect = null;
            checkRect = null;
            submitRect = null;
            // Read-only walls skip the writing controls, keeping 14 px for the read-only notice
            // drawn at top + 44.
            y += 14;
        }

        // Worked example for read-only: listTop = top + 42 + 14 + 8 = top + 64.
        listTop = y + 8;
        listBottom = top + panelH - PAD;
        relayoutAll();
    }

    private int listInnerW() {
        return panelW - 2 * PAD;
    }

    /** Wrap width for an entry line: the list width minus padding, scrollbar, and a breath before it. */
    private int wrapWidth() {
        // With panelW 234 this is 234 - 24 - 8 - 3 - 4 = 195 px.
        return listInnerW() - 8 - SCROLLBAR_W - 4;
    }

    /**
     * Rebuilds every Item for the current width and reflows their offsets.
     */
    private void relayoutAll() {
        List<PrayerPayloads.Entry> entries = new ArrayList<>();
        // The Open page is applied exactly once; later passes re-wrap the entries already held, so
        // rows from onPage and onAdded survive a resize.
        if (!seeded) {
            seeded = true;
            entries.addAll(data.page());
        } else {
            for (Item item : items) entries.add(item.entry);
        }
        items.clear();
        // New Item objects start with y = 0 and a freshly derived height; reposition then restores
        // the offsets.
        for (PrayerPayloads.Entry entry : entries) items.add(build(entry));
        reposition();
    }

    /** Lays one entry out for the current width. Called again whenever that width changes. */
    private Item build(PrayerPayloads.Entry entry) {
        // Entry text is styled italic before wrapping, so wrapping measures the same styled text
        // that drawList draws.
        class_2561 text = class_2561.method_43470(entry.text())
                .method_27696(class_2583.field_24360.method_10978(true));
        // Wrap width is floored at 20 px so a tiny panel still produces lines.
        List<class_5481> lines = field_22793.method_1728(text, Math.max(20, wrapWidth()));
        String date = DATE.withLocale(Locale.getDefault()).format(
                Instant.ofEpochMilli(entry.time()).atZone(ZoneId.systemDefault()));
        // A small deterministic indent so the wall does not read as one ruled column:
        // the same id always lands the same, so relayouts never make a line dance.
        int indent = (int) ((entry.id() * 7L) % 3L);
        Item item = new Item(entry, lines, date, indent);
        // Height = 6 top margin + lines × 10 + 3 gap + 10 signature row + 6 + 1 rule row; three
        // lines give 6 + 30 + 3 + 10 + 6 + 1 = 56. drawList places the rule at y + height - 1.
        item.height = 6 + lines.size() * ENTRY_LINE + 3 + ENTRY_LINE + 6 + 1;
        return item;
    }

    /**
     * Assigns running offsets in list order, so y values ascend, which firstVisible's binary
     * search depends on.
     */
    private void reposition() {
        int y = 0;
        for (Item item : items) {
            item.y = y;
            y += item.height;
        }
        // The footer only counts while more rows remain; once the wall is exhausted or fully
        // loaded the content ends at the last rule.
        contentHeight = y + (hasMore() ? FOOTER_H : 0);
    }

    /**
     * False after an empty page or once the loaded count reaches total; onAdded and onRemoved
     * change total, so this can flip either way.
     */
    private boolean hasMore() {
        return !exhausted && items.size() < total;
    }

    private int listHeight() {
        return listBottom - listTop;
    }

    /**
     * Zero when the content fits, which pins both scroll values at the top.
     */
    private double maxScroll() {
        return Math.max(0, contentHeight - listHeight());
    }

    // ---- server replies ----------------------------------------------------

    public void onPage(PrayerPayloads.Page page) {
        // Clearing this first lets maybeLoadMore ask again on the next frame if the reader is
        // still near the end.
        awaitingPage = false;
        total = page.total();
        // An empty page marks the wall exhausted even if total still claims more rows.
        if (page.entries().isEmpty()) exhausted = true;
        for (PrayerPayloads.Entry entry : page.entries()) {
            // Entries already present by id are skipped, so a page overlapping a prayer that
            // arrived through onAdded does not duplicate it; new ones are appended in the order
            // received.
            if (find(entry.id()) == null) items.add(build(entry));
        }
        reposition();
    }

    /**
     * total is taken from the reply even when the entry is already shown, so the header count
     * stays correct.
     */
    public void onAdded(PrayerPayloads.Added added) {
        total = added.total();
        if (find(added.entry().id()) != null) return;
        Item item = build(added.entry());
        // New prayers go to the front, matching the newest-first order.
        items.add(0, item);
        reposition();
        // Keep the reader where they are rather than yanking them to the top of the wall out from under
        // their words: a new prayer appears above, and the view is shifted to match.
        if (scrollTarget > 0.5) {
            // Reading at 300 with a 56 px item gives 356 for both values, so the same words stay
            // under the view; reposition has already grown maxScroll, so stepScroll's clamp keeps
            // the shift.
            scroll += item.height;
            scrollTarget += item.height;
        }
    }

    /**
     * Removes an entry by id, keeping the view steady and clearing any pending confirmation for
     * it.
     */
    public void onRemoved(PrayerPayloads.Removed removed) {
        total = removed.total();
        Item gone = find(removed.id());
        if (gone == null) return;
        // Only an item starting above the view top shifts the view up by its height; one below it
        // leaves the offsets alone, and both values are floored at zero.
        if (gone.y < scroll) {
            scroll = Math.max(0, scroll - gone.height);
            scrollTarget = Math.max(0, scrollTarget - gone.height);
        }
        items.remove(gone);
        // Dropping the pending confirmation prevents a vanished id's link state from lingering.
        if (confirmingId == removed.id()) confirmingId = -1;
        reposition();
    }

    /**
     * Shows the server's message for 4000 ms in INK_SOFT on success or BAD on failure.
     */
    public void onResult(PrayerPayloads.Result result) {
        status = class_2561.method_43471(result.messageKey());
        statusColour = result.success() ? INK_SOFT : BAD;
        statusUntil = class_156.method_658() + 4000L;
        // Text is cleared only on success, so a rejected prayer stays in the field to be edited.
        if (result.success()) {
            field.method_44414("");
            inputScroll = 0;
            // Jump to the top of the wall, where new prayers appear.
            scrollTarget = 0;
        }
    }

    /**
     * Linear scan by id; returns null when absent, which the reply handlers use to skip duplicates
     * and unknown removals.
     */
    private Item find(long id) {
        for (Item item : items) if (item.entry.id() == id) return item;
        return null;
    }

    // ---- rendering ---------------------------------------------------------

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The game behind is dimmed, not blacked out: the parchment is the point.
        graphics.method_25294(0, 0, field_22789, field_22790, 0xA0000000);

        // One timestamp serves the whole frame: ease, blink, confirm expiry and status timeout all
        // compare against it.
        long now = class_156.method_658();
        // stepScroll runs first so scrollTarget is already clamped when maybeLoadMore compares it
        // against the load threshold.
        stepScroll(now);
        maybeLoadMore();

        // Draw order matters: each later call paints over the parchment laid down here.
        drawPage(graphics);
        drawHeader(graphics);
        if (canWrite) drawWriting(graphics, mouseX, mouseY, now);
        else centredInk(graphics, class_2561.method_43471("faithbound.prayer.read_only"),
                left + panelW / 2, top + 44, INK_FAINT);
        drawList(graphics, mouseX, mouseY, now);
    }

    /**
     * Builds the frame from three nested fills, each later one covering the middle of the one
     * before, then tiles the parchment and shades the edges.
     */
    private void drawPage(class_332 graphics) {
        // A rim in the faith's colour, the parchment laid down flat, and a burn at the edges.
        graphics.method_25294(left - FRAME - 1, top - FRAME - 1,
                left + panelW + FRAME + 1, top + panelH + FRAME + 1, FRAME_DARK);
        // The faith colour shows only as a FRAME-wide band between the outer and inner dark rims.
        graphics.method_25294(left - FRAME, top - FRAME,
                left + panelW + FRAME, top + panelH + FRAME, faithColour);
        graphics.method_25294(left - 1, top - 1, left + panelW + 1, top + panelH + 1, FRAME_DARK);

        // Tiles at TILE steps, cropping the last column and row: panelW 234 gives one 128-wide
        // tile at x 0 and one 106-wide tile at x 128.
        for (int x = 0; x < panelW; x += TILE) {
            for (int y = 0; y < panelH; y += TILE) {
                graphics.method_25290(PAGE, left + x, top + y, 0, 0,
                        Math.min(TILE, panelW - x), Math.min(TILE, panelH - y), TILE, TILE);
            }
        }
        // A burn at the very edges.
        int burn = 14;
        graphics.method_25296(left, top, left + panelW, top + burn, 0x70452A10, 0x00452A10);
        graphics.method_25296(left, top + panelH - burn, left + panelW, top + panelH,
                0x00452A10, 0x70452A10);
        // Side shading fades linearly with distance from each edge, one column per pixel.
        for (int i = 0; i < burn; i++) {
            // Alpha is 0x70 at the edge (i = 0), 0x38 at i = 7 and 8 at i = 13, beyond which
            // nothing is drawn.
            int alpha = (int) (0x70 * (1.0 - i / (double) burn));
            int colour = (alpha << 24) | 0x452A10;
            graphics.method_25294(left + i, top, left + i + 1, top + panelH, colour);
            graphics.method_25294(left + panelW - i - 1, top, left + panelW - i, top + panelH, colour);
        }
    }

    /**
     * Draws the title, prayer count and ornament on fixed rows from top + 10, which the y offset
     * in method_25426 is built to clear.
     */
    private void drawHeader(class_332 graphics) {
        int centre = left + panelW / 2;
        int y = top + 10;
        // The title is measured as plain text; any effect prefix from animated is added only when
        // drawing.
        String title = class_2561.method_43471("faithbound.prayer.title." + data.side().getId()).getString();
        int titleW = field_22793.method_1727(title);
        graphics.method_51433(field_22793, animated(title, data.ui().titleEffect()),
                centre - titleW / 2, y, INK, false);

        // A total of exactly 1 uses the singular key; anything else is formatted with grouping,
        // for example 12345 as "12,345", under Locale.ROOT regardless of the user's locale.
        class_2561 count = total == 1
                ? class_2561.method_43471("faithbound.prayer.count.one")
                : class_2561.method_43469("faithbound.prayer.count",
                String.format(Locale.ROOT, "%,d", total));
        centredInk(graphics, count, centre, y + LINE + 4, INK_FAINT);

        // The ornament sits at top + 10 + 9 + 5 + 9 + 3 = top + 36.
        ornament(graphics, left + PAD, left + panelW - PAD, y + LINE + 5 + LINE + 3);
    }

    /** A rule with a small diamond in the middle. */
    private void ornament(class_332 graphics, int x1, int x2, int y) {
        // The two rule halves stop 7 px either side of the midpoint, leaving room for the diamond.
        int mid = (x1 + x2) / 2;
        graphics.method_25294(x1, y, mid - 7, y + 1, RULE_STRONG);
        graphics.method_25294(mid + 7, y, x2, y + 1, RULE_STRONG);
        // Seven rows of widths 1, 3, 5, 7, 5, 3, 1 form a diamond spanning y - 3 to y + 3.
        for (int i = -3; i <= 3; i++) {
            int w = 3 - Math.abs(i);
            graphics.method_25294(mid - w, y + i, mid + w + 1, y + i + 1, faithColour);
        }
        // Dark 3 px caps just above and below the diamond's points.
        graphics.method_25294(mid - 1, y - 4, mid + 2, y - 3, FRAME_DARK);
        graphics.method_25294(mid - 1, y + 4, mid + 2, y + 5, FRAME_DARK);
    }

    /**
     * Renders the ruled writing area, caret and selection, the anonymity toggle, the submit button
     * with its counter, and the status or line-limit notice.
     */
    private void drawWriting(class_332 graphics, int mouseX, int mouseY, long now) {
        Rect input = inputRect;
        String value = field.method_44421();

        // The lines you may write on — faint horizontal rules, the way the page is ruled.
        for (int i = 1; i <= INPUT_LINES; i++) {
            // Each rule lies under a text row: row r's text starts at input.y + 1 + r × 9, and
            // rule r + 1 sits at input.y + (r + 1) × 9 + 1.
            int ly = input.y + i * LINE + 1;
            graphics.method_25294(input.x, ly, input.x + input.w, ly + 1,
                    inputFocused ? RULE_STRONG : RULE);
        }

        // The caret's line is the last range that contains the cursor with both ends inclusive, so
        // a cursor at a shared boundary counts as being on the later line.
        List<int[]> ranges = field.lineRanges();
        // Scroll the writing area so the caret's line is always on the page.
        int lineAtCursor = 0;
        // With ranges [0,10] and [10,20], a cursor at 10 matches both, and lineAtCursor ends as 1.
        for (int i = 0; i < ranges.size(); i++) {
            if (field.method_44424() >= ranges.get(i)[0] && field.method_44424() <= ranges.get(i)[1]) {
                lineAtCursor = i;
            }
        }
        if (lineAtCursor < inputScroll) inputScroll = lineAtCursor;
        else if (lineAtCursor >= inputScroll + INPUT_LINES) inputScroll = lineAtCursor - INPUT_LINES + 1;
        // Clamped so the last visible row never passes the final laid-out line; fewer than four
        // lines pins it to 0.
        inputScroll = class_3532.method_15340(inputScroll, 0, Math.max(0, ranges.size() - INPUT_LINES));

        int textX = input.x + 2;
        // The placeholder appears only while the field is empty, on the first row.
        if (value.isEmpty()) {
            graphics.method_51439(field_22793,
                    class_2561.method_43471("faithbound.prayer.placeholder")
                            .method_27696(class_2583.field_24360.method_10978(true)),
                    textX, input.y + 1, INK_FAINT, false);
        }

        // sel is null without a selection; the caret blinks on a 450 ms half-period, visible
        // whenever the elapsed quotient is even.
        int[] sel = field.selection();
        boolean blink = inputFocused && ((now - focusedAt) / 450L) % 2 == 0;
        for (int row = 0; row < INPUT_LINES; row++) {
            int index = inputScroll + row;
            if (index >= ranges.size()) break;
            int begin = ranges.get(index)[0];
            int end = ranges.get(index)[1];
            int ly = input.y + 1 + row * LINE;

            // Highlights the part of a non-empty selection overlapping this row: the start is
            // clamped into the row, and a selection running past the row's end fills to the right
            // edge of the writing area.
            if (sel != null && sel[0] <= end && sel[1] >= begin && sel[1] > sel[0]) {
                int selStartX = field_22793.method_1727(
                        value.substring(begin, class_3532.method_15340(sel[0], begin, end)));
                int selEndX = sel[1] > end ? (input.w - 4)
                        : field_22793.method_1727(value.substring(begin, sel[1]));
                // Highlight uses the faith RGB at alpha 0x66, for example 0x66FFC936 for ACOLYTE.
                graphics.method_25294(textX + selStartX, ly - 1, textX + selEndX, ly + LINE,
                        0x66000000 | (faithColour & 0xFFFFFF));
            }

            graphics.method_51439(field_22793,
                    class_2561.method_43470(value.substring(begin, end))
                            .method_27696(class_2583.field_24360.method_10978(true)),
                    textX, ly, INK, false);

            // The caret's x is the width of the row's text up to the cursor, clamped into the row.
            if (blink && index == lineAtCursor) {
                int cx = textX + field_22793.method_1727(
                        value.substring(begin, class_3532.method_15340(field.method_44424(), begin, end)));
                graphics.method_25294(cx, ly - 1, cx + 1, ly + LINE - 1, INK);
            }
        }

        // Anonymity toggle.
        Rect check = checkRect;
        // The checkbox shows an inset faith-coloured fill with a dark outline while anonymous is
        // set.
        graphics.method_49601(check.x, check.y, check.w, check.h, INK_SOFT);
        if (anonymous) {
            graphics.method_25294(check.x + 2, check.y + 2, check.x + check.w - 2, check.y + check.h - 2,
                    faithColour);
            graphics.method_49601(check.x + 2, check.y + 2, check.w - 4, check.h - 4, FRAME_DARK);
        }
        class_2561 anonLabel = class_2561.method_43471("faithbound.prayer.anonymous")
                .method_27696(class_2583.field_24360.method_10978(true));
        graphics.method_51439(field_22793, anonLabel, check.x + check.w + 5, check.y + 1, INK_SOFT, false);

        // Submit, with the live character count beside it.
        Rect submitBtn = submitRect;
        // hover is only true when the prayer can be submitted, so a disabled button never lights
        // up.
        boolean ready = canSubmit();
        boolean hover = ready && submitBtn.contains(mouseX, mouseY);
        if (hover) graphics.method_25294(submitBtn.x, submitBtn.y,
                submitBtn.x + submitBtn.w, submitBtn.y + submitBtn.h, faithColour);
        graphics.method_49601(submitBtn.x, submitBtn.y, submitBtn.w, submitBtn.h,
                ready ? INK : INK_FAINT);
        String button = class_2561.method_43471("faithbound.prayer.submit").getString();
        // The label is centred inside the button; on hover the FORSAKEN side draws it white over
        // the faith fill, and any other side keeps INK.
        graphics.method_51433(field_22793, button,
                submitBtn.x + (submitBtn.w - field_22793.method_1727(button)) / 2 + 1, submitBtn.y + 3,
                ready ? (hover && data.side() == FaithSide.FORSAKEN ? 0xFFFFFFFF : INK) : INK_FAINT,
                false);

        // The line limit counts newline-separated lines, not wrapped ones; the counter to the left
        // of the button shows characters against maxLength and turns BAD when there are too many
        // lines.
        boolean tooLong = lineCount(value) > data.ui().maxLines();
        String counter = value.length() + " / " + data.ui().maxLength();
        int counterX = submitBtn.x - 8 - field_22793.method_1727(counter);
        graphics.method_51433(field_22793, counter, counterX, check.y + 1,
                tooLong ? BAD : INK_FAINT, false);

        // A live status message outranks the too-many-lines notice in the same spot.
        if (status != null && now < statusUntil) {
            class_2561 line = status.method_27661().method_27696(class_2583.field_24360.method_10978(true));
            graphics.method_51439(field_22793, line, left + PAD, submitBtn.y + submitBtn.h + 5, statusColour, false);
        } else if (tooLong) {
            graphics.method_51439(field_22793,
                    class_2561.method_43470(lineCount(value) + " / " + data.ui().maxLines() + " lines"),
                    left + PAD, submitBtn.y + submitBtn.h + 5, BAD, false);
        }

        // Separates the writing area from the list; read-only walls draw this ornament in drawList
        // instead.
        ornament(graphics, left + PAD, left + panelW - PAD, listTop - 5);
    }

    /**
     * One more than the number of newlines: "" gives 1, and "a\nb\n" gives 3.
     */
    private static int lineCount(String value) {
        int lines = 1;
        for (int i = 0; i < value.length(); i++) if (value.charAt(i) == '\n') lines++;
        return lines;
    }

    /**
     * Needs non-blank text within maxLines; length is limited by the field's own maximum.
     */
    private boolean canSubmit() {
        return !field.method_44421().isBlank() && lineCount(field.method_44421()) <= data.ui().maxLines();
    }

    // ---- list --------------------------------------------------------------

    private void drawList(class_332 graphics, int mouseX, int mouseY, long now) {
        // Hit boxes are rebuilt each frame for drawn rows only, so clicks test against the links
        // shown last frame.
        removeHits.clear();
        int x = left + PAD;
        int w = listInnerW();
        int h = listHeight();

        // Same ornament position as drawWriting uses, for walls without a writing area.
        if (!canWrite) ornament(graphics, left + PAD, left + panelW - PAD, listTop - 5);

        // Paired with method_44380 below; everything between the two calls is bounded to the list
        // rectangle x..x + w by listTop..listBottom.
        graphics.method_44379(x, listTop, x + w, listBottom);
        if (items.isEmpty()) {
            centredInk(graphics, class_2561.method_43471("faithbound.prayer.empty_wall"),
                    left + panelW / 2, listTop + 16, INK_FAINT);
        }

        // Rows above the view are skipped by binary search instead of being walked.
        int viewTop = (int) Math.floor(scroll);
        int first = firstVisible(viewTop);
        int textX = x + 4;
        for (int i = first; i < items.size(); i++) {
            Item item = items.get(i);
            // Screen y = listTop + offset - viewTop: an item at 120 with viewTop 100 and listTop
            // 64 is drawn at 84.
            int y = listTop + item.y - viewTop;
            // Offsets ascend, so the first row starting at or below listBottom ends the loop.
            if (y >= listBottom) break;

            // Text starts 6 px down with 10 px per line, and the signature row sits 3 px below,
            // matching the height formula in build.
            int ty = y + 6;
            for (class_5481 line : item.lines) {
                graphics.method_51430(field_22793, line, textX + item.indent, ty, INK, false);
                ty += ENTRY_LINE;
            }
            // Signatures span the full list width, independent of the row's indent.
            drawSignature(graphics, item, x, w, ty + 3, mouseX, mouseY, now);

            // A quiet rule under each inscription.
            int ry = y + item.height - 1;
            graphics.method_25294(x + 10, ry, x + w - 10 - SCROLLBAR_W, ry + 1, RULE);
        }

        if (hasMore()) {
            // The loading line sits in the footer band at the end of the content, converted to
            // screen coordinates like the rows.
            int footer = listTop + contentHeight - FOOTER_H - viewTop;
            centredInk(graphics, class_2561.method_43471("faithbound.prayer.loading"),
                    left + panelW / 2, footer + 3, INK_FAINT);
        }
        // Ends the bounded drawing region opened above.
        graphics.method_44380();

        // Drawn after the bounded region is closed, and it records barRect for the next press.
        drawScrollbar(graphics, x, w, h);
    }

    /**
     * Draws the right-aligned signature, the date on the left (with the id for moderators), and
     * for moderators a remove link whose hit box is recorded.
     */
    private void drawSignature(class_332 graphics, Item item, int x, int w, int y,
                               int mouseX, int mouseY, long now) {
        PrayerPayloads.Entry entry = item.entry;
        String sig;
        String effect;
        // Named entries use the signature effect; anonymous ones reveal the author only to
        // moderators and only when an author is present, otherwise they use the plain anonymous
        // key.
        if (!entry.anonymous()) {
            sig = class_2561.method_43469("faithbound.prayer.signature", entry.author()).getString();
            effect = data.ui().signatureEffect();
        } else if (moderator && !entry.author().isEmpty()) {
            sig = class_2561.method_43469("faithbound.prayer.signature.anonymous.moderator",
                    entry.author()).getString();
            effect = data.ui().anonymousEffect();
        } else {
            sig = class_2561.method_43471("faithbound.prayer.signature.anonymous").getString();
            effect = data.ui().anonymousEffect();
        }

        // The italic code is part of the measured string, so the width matches what is drawn.
        String italic = "§o" + sig;
        int sigW = field_22793.method_1727(italic);
        // Right-aligned so the signature ends 10 px plus the scrollbar width short of the list's
        // right edge; any effect prefix is added after measuring.
        int sigX = x + w - SCROLLBAR_W - 10 - sigW;
        graphics.method_51433(field_22793, animated(italic, effect), sigX, y, INK_SOFT, false);

        // Moderators see "#id" followed by two spaces before the date.
        String meta = moderator ? "#" + entry.id() + "  " + item.date : item.date;
        graphics.method_51433(field_22793, "§o" + meta, x + 4, y, INK_FAINT, false);

        if (moderator) {
            // Confirmation counts only until its deadline, so the label reverts without any click
            // once three seconds pass.
            boolean confirming = confirmingId == entry.id() && now < confirmDeadline;
            String label = class_2561.method_43471(confirming
                    ? "faithbound.prayer.remove_confirm" : "faithbound.prayer.remove").getString();
            // The link sits 8 px after the meta text, and its hit box is one pixel taller than a
            // line and starts a pixel above it.
            int lx = x + 4 + field_22793.method_1727("§o" + meta) + 8;
            Rect hit = new Rect(lx, y - 1, field_22793.method_1727(label) + 2, LINE + 1);
            // Hover also requires the pointer inside the list's vertical bounds, since a partly
            // drawn row's link can extend past them.
            boolean hover = hit.contains(mouseX, mouseY) && mouseY >= listTop && mouseY < listBottom;
            graphics.method_51433(field_22793, label, lx, y,
                    confirming ? BAD : (hover ? INK : INK_SOFT), false);
            graphics.method_25294(lx, y + LINE - 1, lx + field_22793.method_1727(label), y + LINE,
                    confirming ? BAD : (hover ? INK : RULE));
            // Recorded for every drawn row, including rows partly outside the list bounds;
            // method_25402 repeats the vertical-bounds check.
            removeHits.add(new RemoveHit(hit, entry.id()));
        }
    }

    /**
     * barRect is refreshed even when no bar is drawn, so method_25402 always sees the current
     * geometry.
     */
    private void drawScrollbar(class_332 graphics, int x, int w, int h) {
        barRect = new Rect(x + w - SCROLLBAR_W, listTop, SCROLLBAR_W, h);
        double estimated = estimatedContent();
        // Nothing is drawn when the estimated content fits in the list.
        if (estimated <= h) return;

        int track = 0x33000000;
        graphics.method_25294(barRect.x, barRect.y, barRect.x + barRect.w, barRect.y + barRect.h, track);
        // Thumb height scales with the visible fraction, floored at 14: h 150 against an estimated
        // 600 gives 150 × 150 / 600 = 37.
        int thumbH = Math.max(14, (int) (h * h / estimated));
        // Position is measured against the estimated extent, so the thumb reaches the bottom only
        // once all rows are loaded; with scroll 225 the fraction is 225 / 450 = 0.5 and the thumb
        // moves (150 - 37) × 0.5 = 56 px down.
        double fraction = scroll / Math.max(1.0, estimated - h);
        int thumbY = barRect.y + (int) ((h - thumbH) * class_3532.method_15350(fraction, 0, 1));
        graphics.method_25294(barRect.x, thumbY, barRect.x + barRect.w, thumbY + thumbH, faithColour);
        graphics.method_49601(barRect.x - 1, thumbY - 1, barRect.w + 2, thumbH + 2, FRAME_DARK);
    }

    /**
     * Copies the text, makes it italic and centres it on its styled width.
     */
    private void centredInk(class_332 graphics, class_2561 text, int centreX, int y, int colour) {
        class_2561 italic = text.method_27661().method_27696(class_2583.field_24360.method_10978(true));
        graphics.method_51439(field_22793, italic,
                centreX - field_22793.method_27525(italic) / 2, y, colour, false);
    }

    // ---- Text Animator -----------------------------------------------------

    private String animated(String text, String effect) {
        // The text comes back unchanged unless Text Animator is loaded, the wall enables it and
        // the effect is non-blank; otherwise the effect tag is prefixed verbatim.
        if (!TEXT_ANIMATOR_LOADED || !data.ui().textAnimatorEnabled()) return text;
        if (effect == null || effect.isBlank()) return text;
        return effect + text;
    }

    // ---- scrolling ---------------------------------------------------------

    /** Index of the first entry that could be on screen for a given scroll offset (binary search). */
    private int firstVisible(int viewTop) {
        // Finds the first item whose bottom lies below viewTop; the result is items.size() when
        // every item is above it.
        int lo = 0;
        int hi = items.size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            Item item = items.get(mid);
            // With three 56 px items and viewTop 120, bottoms are 56, 112 and 168, so the search
            // returns 2.
            if (item.y + item.height <= viewTop) lo = mid + 1;
            else hi = mid;
        }
        return lo;
    }

    /**
     * The content the scrollbar pretends is there. While rows are still to be loaded the thumb is sized
     * off the average row height already seen, so it shrinks and grows as the wall grows.
     */
    private double estimatedContent() {
        // Once nothing remains to load, or nothing is loaded yet, the real height is used.
        if (!hasMore() || items.isEmpty()) return contentHeight;
        double loaded = contentHeight - FOOTER_H;
        // Scales the loaded height by total over loaded count: 20 items filling 1000 px out of 100
        // gives 5000.
        return loaded * total / items.size();
    }

    /**
     * Advances scroll toward scrollTarget by an amount based on elapsed time, clamping both into
     * range.
     */
    private void stepScroll(long now) {
        // The frame delta is capped at 100 ms, so a stall or a clock jump cannot fling the view.
        long dt = Math.max(0, Math.min(100, now - lastFrame));
        lastFrame = now;
        double max = maxScroll();
        scrollTarget = class_3532.method_15350(scrollTarget, 0, max);
        // Exponential ease toward the target; snaps once within 0.4 px.
        double diff = scrollTarget - scroll;
        // The ease factor is 1 - e^(-dt/55): about 0.25 of the remaining distance at 16 ms, and
        // 0.84 at the 100 ms cap.
        if (Math.abs(diff) < 0.4) scroll = scrollTarget;
        else scroll += diff * (1.0 - Math.exp(-dt / 55.0));
        // Clamped again because a removal can shrink maxScroll below the eased position.
        scroll = class_3532.method_15350(scroll, 0, Math.max(0, maxScroll()));
    }

    /**
     * Sends at most one More request when the target comes near the end of the loaded rows.
     */
    private void maybeLoadMore() {
        // An empty list is skipped because the request needs the last loaded id.
        if (!hasMore() || awaitingPage || items.isEmpty()) return;
        // Within 1.5 panels of the loaded end: ask for the next page, once.
        if (scrollTarget > maxScroll() - listHeight() * 1.5) {
            // Threshold example: maxScroll 800 and listHeight 150 load at a target above 575.
            // Content shorter than the list gives maxScroll 0 and a negative threshold, so pages
            // keep being requested until the list overflows or the wall runs out.
            awaitingPage = true;
            // The last loaded entry's id is the cursor for the next page.
            ClientPlayNetworking.send(new PrayerPayloads.More(data.wall(), items.get(items.size() - 1).entry.id()));
        }
    }

    /**
     * Moves only the target; stepScroll eases the position there.
     */
    private void scrollBy(double pixels) {
        scrollTarget = class_3532.method_15350(scrollTarget + pixels, 0, maxScroll());
    }

    // ---- input -------------------------------------------------------------

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Over the writing area the wheel scrolls the inscription; anywhere else it is the wall's.
        if (canWrite && inputRect.contains(mouseX, mouseY)) {
            // One line per wheel event regardless of magnitude, floored at 0; the upper bound and
            // caret visibility are enforced on the next render.
            inputScroll = Math.max(0, inputScroll - (int) Math.signum(scrollY));
            return true;
        }
        // A positive scrollY lowers the target, moving toward the top of the wall, by the
        // configured step.
        scrollBy(-scrollY * data.ui().scrollStep());
        return true;
    }

    /**
     * Left clicks are tested in order: submit, anonymity toggle, writing area, scrollbar, remove
     * links; a left click hitting none of these drops input focus.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            if (canWrite) {
                if (submitRect.contains(mouseX, mouseY)) {
                    submit();
                    return true;
                }
                // The toggle's hit area covers the box and its label, with one extra pixel above
                // and below.
                int labelEnd = checkRect.x + checkRect.w + 5
                        + field_22793.method_27525(class_2561.method_43471("faithbound.prayer.anonymous"));
                if (mouseX >= checkRect.x && mouseX < labelEnd
                        && mouseY >= checkRect.y - 1 && mouseY < checkRect.y + checkRect.h + 1) {
                    anonymous = !anonymous;
                    return true;
                }
                // Focuses, then calls method_44417 with method_25442() before seeking, and marks a
                // mouse selection for drag handling.
                if (inputRect.contains(mouseX, mouseY)) {
                    focusInput(true);
                    field.method_44417(method_25442());
                    seekTo(mouseX, mouseY);
                    selectingWithMouse = true;
                    return true;
                }
            }
            // The scrollbar takes presses 3 px either side of its track, only while a bar would be
            // drawn.
            if (barRect.w > 0 && mouseX >= barRect.x - 3 && mouseX < barRect.x + barRect.w + 3
                    && mouseY >= barRect.y && mouseY < barRect.y + barRect.h
                    && estimatedContent() > listHeight()) {
                draggingBar = true;
                dragBar(mouseY, true);
                return true;
            }
            for (RemoveHit hit : removeHits) {
                if (hit.rect().contains(mouseX, mouseY) && mouseY >= listTop && mouseY < listBottom) {
                    long now = class_156.method_658();
                    // A second click on the same link within the deadline sends Delete and clears
                    // the pending id; any other click starts or restarts the three-second window
                    // for that id.
                    if (confirmingId == hit.id() && now < confirmDeadline) {
                        ClientPlayNetworking.send(new PrayerPayloads.Delete(data.wall(), hit.id()));
                        confirmingId = -1;
                    } else {
                        confirmingId = hit.id();
                        confirmDeadline = now + CONFIRM_MS;
                    }
                    return true;
                }
            }
            focusInput(false);
        }
        // The base handler still sees every click, including those already handled above.
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * A scrollbar drag takes precedence; otherwise a drag that began in the writing area extends
     * the selection.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingBar) {
            dragBar(mouseY, false);
            return true;
        }
        // method_44417(true) makes the seek extend the selection instead of moving a bare cursor.
        if (selectingWithMouse && canWrite) {
            field.method_44417(true);
            seekTo(mouseX, mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Any release ends both a scrollbar drag and a mouse selection.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        draggingBar = false;
        selectingWithMouse = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Maps a pointer y on the track to a scroll offset using the same thumb math as drawScrollbar.
     */
    private void dragBar(double mouseY, boolean start) {
        double estimated = estimatedContent();
        int h = listHeight();
        int thumbH = Math.max(14, (int) (h * h / estimated));
        double travel = Math.max(1, h - thumbH);
        // On the first press the grab offset is kept when the press lands on the thumb, so the
        // thumb does not jump; a press elsewhere centres the thumb on the cursor.
        if (start) {
            double thumbY = barRect.y
                    + travel * class_3532.method_15350(scroll / Math.max(1.0, estimated - h), 0, 1);
            dragGrabOffset = (mouseY >= thumbY && mouseY < thumbY + thumbH)
                    ? mouseY - thumbY : thumbH / 2.0;
        }
        // Example: h 150, thumb 37, travel 113, pointer 74 px down the track with offset 18.5
        // gives ratio 55.5 / 113 ≈ 0.49 and a target of about 0.49 × 450 ≈ 221.
        double ratio = class_3532.method_15350((mouseY - dragGrabOffset - barRect.y) / travel, 0, 1);
        // The thumb goes to where the mouse went — no easing.
        scrollTarget = class_3532.method_15350(ratio * (estimated - h), 0, maxScroll());
        // The target is capped at maxScroll, which can be below estimated - h while rows are
        // unloaded, so dragging cannot pass the loaded content.
        scroll = scrollTarget;
    }

    /**
     * Converts the pointer to field coordinates, adding inputScroll × LINE so clicks reach lines
     * scrolled off above, and restarts the blink so the caret shows at once.
     */
    private void seekTo(double mouseX, double mouseY) {
        double relX = mouseX - inputRect.x - 2;
        // Negative offsets are floored at 0 before seeking.
        double relY = mouseY - inputRect.y - 1 + inputScroll * LINE;
        field.method_44410(Math.max(0, relX), Math.max(0, relY));
        focusedAt = class_156.method_658();
    }

    /**
     * Does nothing on read-only walls, so inputFocused stays false there.
     */
    private void focusInput(boolean focus) {
        if (!canWrite) return;
        inputFocused = focus;
        if (focus) focusedAt = class_156.method_658();
    }

    /**
     * While the field has focus it gets keys first; anything it does not consume falls through to
     * wall navigation or the base handler.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always falls through to the base handler, even while writing.
        if (canWrite && inputFocused && keyCode != GLFW.GLFW_KEY_ESCAPE) {
            // Enter or keypad Enter submits only while method_25441() holds; plain Enter goes to
            // the field.
            if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && method_25441()) {
                submit();
                return true;
            }
            focusedAt = class_156.method_658();
            // Keys the field consumes stop here, so arrows move the caret rather than the wall
            // while writing.
            if (field.method_44428(keyCode)) return true;
        }
        // A page is the list height less 24, floored at 20: a 150 px list pages by 126.
        double pageStep = Math.max(20, listHeight() - 24);
        switch (keyCode) {
            case GLFW.GLFW_KEY_DOWN -> scrollBy(data.ui().scrollStep());
            case GLFW.GLFW_KEY_UP -> scrollBy(-data.ui().scrollStep());
            case GLFW.GLFW_KEY_PAGE_UP -> scrollBy(-pageStep);
            case GLFW.GLFW_KEY_PAGE_DOWN -> scrollBy(pageStep);
            // Home and End set the target directly; stepScroll then eases there, and End tracks
            // maxScroll as rows load.
            case GLFW.GLFW_KEY_HOME -> scrollTarget = 0;
            case GLFW.GLFW_KEY_END -> scrollTarget = maxScroll();
            default -> {
                return super.method_25404(keyCode, scanCode, modifiers);
            }
        }
        return true;
    }

    /**
     * Inserts a typed character only while writing and only when class_3544.method_57175 accepts
     * it; everything else goes to the base handler.
     */
    @Override
    public boolean method_25400(char typed, int modifiers) {
        // Typing restarts the blink so the caret stays visible while characters arrive.
        if (canWrite && inputFocused && class_3544.method_57175(typed)) {
            field.method_44420(Character.toString(typed));
            focusedAt = class_156.method_658();
            return true;
        }
        return super.method_25400(typed, modifiers);
    }

    /**
     * Sends the text and the anonymity choice; the field is cleared only when a successful Result
     * comes back.
     */
    private void submit() {
        if (!canWrite || !canSubmit()) return;
        ClientPlayNetworking.send(new PrayerPayloads.Submit(data.wall(), field.method_44421(), anonymous));
    }

    /**
     * After the base handling, tells the server the wall was closed, but only with a live
     * connection that can carry the Closed payload.
     */
    @Override
    public void method_25432() {
        super.method_25432();
        // Tell the server the wall has been closed.
        try {
            // A RuntimeException while sending is swallowed so closing the screen never fails.
            if (class_310.method_1551().method_1562() != null
                    && ClientPlayNetworking.canSend(PrayerPayloads.Closed.TYPE)) {
                ClientPlayNetworking.send(new PrayerPayloads.Closed());
            }
        } catch (RuntimeException ignored) {
            // The connection may already be gone.
        }
    }

    // ===================================================================
    //  Types
    // ===================================================================

    /** Multiline edit box that exposes its line map and selection for custom rendering. */
    @Environment(EnvType.CLIENT)
    private static final class PrayerText extends class_7530 {
        /**
         * Built fresh on each layout pass with a width of innerW - 4, floored at 40.
         */
        PrayerText(class_327 font, int width) {
            super(font, width);
        }

        /** {@code [start, end)} character range of each laid-out line, top to bottom. */
        List<int[]> lineRanges() {
            // Each view becomes a two-element array of its comp_862 and comp_863 values, read by
            // drawWriting as the row's text bounds.
            List<int[]> out = new ArrayList<>();
            for (class_7530.class_7531 view : method_44434()) {
                out.add(new int[]{ view.comp_862(), view.comp_863() });
            }
            return out;
        }

        /** Selection as a {@code [begin, end]} character range, or {@code null} when there is none. */
        int[] selection() {
            // Returns null when method_44435() is false, otherwise the start and end of
            // method_44427's view.
            if (!method_44435()) return null;
            class_7530.class_7531 view = method_44427();
            return new int[]{ view.comp_862(), view.comp_863() };
        }
    }

    /** One laid-out entry: its wrapped lines and where it sits in the scroll. */
    @Environment(EnvType.CLIENT)
    private static final class Item {
        /**
         * entry is the source relayoutAll re-wraps from; height is set by build and y by
         * reposition.
         */
        final PrayerPayloads.Entry entry;
        final List<class_5481> lines;
        final String date;
        final int indent;
        int height;
        int y;

        Item(PrayerPayloads.Entry entry, List<class_5481> lines, String date, int indent) {
            this.entry = entry;
            this.lines = lines;
            this.date = date;
            this.indent = indent;
        }
    }

    /**
     * Half-open bounds: Rect(10, 0, 5, 5) contains x = 10 and 14.9 but not 15.
     */
    @Environment(EnvType.CLIENT)
    private record Rect(int x, int y, int w, int h) {
        boolean contains(double px, double py) {
            return px >= x && px < x + w && py >= y && py < y + h;
        }
    }

    /**
     * Pairs a remove link's hit box with the id sent in Delete or held in confirmingId.
     */
    @Environment(EnvType.CLIENT)
    private record RemoveHit(Rect rect, long id) {
    }
}
