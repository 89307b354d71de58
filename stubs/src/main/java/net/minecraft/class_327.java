// Stand-in for Minecraft's text renderer (class_327): measures, trims, wraps and draws text with
// a java.awt font; legacy section-sign codes become styles. World text goes to a host sink, not
// painted. Not the real game code.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public class class_327 {
    /**
     * Widths come from an AWT sans-serif font at size 9, not from the game's own glyphs (where
     * bold adds one pixel per glyph), so measured, trimmed and wrapped results differ from the
     * game's.
     */
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    private static final int[] LEGACY_COLOURS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA,
            0xFFAA00, 0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    /** One piece of text in one style. */
    record Run(class_2583 style, String text) {
    }

    public int method_1727(String text) {
        return width(runs(text));
    }

    public int method_27525(class_5348 text) {
        return width(runs(text::forEachSegment));
    }

    public int method_30880(class_5481 text) {
        return width(runs(text::forEachSegment));
    }

    /** The longest start of {@code text} (codes kept) that is at most {@code maxWidth} wide. */
    public String method_27523(String text, int maxWidth) {
        class_2583 style = class_2583.field_24360;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                style = applyCode(class_2583.field_24360, style, text.charAt(++i));
                continue;
            }
            width += metrics(style).charWidth(c);
            if (width > maxWidth) {
                return text.substring(0, i);
            }
        }
        return text;
    }

    /** Wraps at spaces (or mid-word when a word alone is too wide) and at line breaks. */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        StringBuilder chars = new StringBuilder();
        List<class_2583> styles = new ArrayList<>();
        for (Run run : runs(text::forEachSegment)) {
            chars.append(run.text());
            for (int i = 0; i < run.text().length(); i++) {
                styles.add(run.style());
            }
        }
        List<class_5481> lines = new ArrayList<>();
        int start = 0;
        int width = 0;
        int lastSpace = -1;
        for (int i = 0; i < chars.length(); i++) {
            char c = chars.charAt(i);
            if (c == '\n') {
                lines.add(line(chars, styles, start, i));
                start = i + 1;
                width = 0;
                lastSpace = -1;
                continue;
            }
            width += metrics(styles.get(i)).charWidth(c);
            if (c == ' ') {
                lastSpace = i;
            }
            if (width > maxWidth && i > start) {
                int end = lastSpace > start ? lastSpace : i;
                lines.add(line(chars, styles, start, end));
                start = lastSpace > start ? lastSpace + 1 : i;
                lastSpace = -1;
                width = 0;
                for (int j = start; j <= i; j++) {
                    width += metrics(styles.get(j)).charWidth(chars.charAt(j));
                }
            }
        }
        lines.add(line(chars, styles, start, chars.length()));
        return lines;
    }

    /** Host-facing: where text drawn into the world is handed (null: nowhere). */
    public static java.util.function.Consumer<String> worldTextSink;

    /** Draws text into the world; the stand-in paints nothing, hands the text to the sink and returns the end x. */
    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        if (worldTextSink != null) {
            worldTextSink.accept(text);
        }
        return (int) x + method_1727(text);
    }

    private static class_5481 line(CharSequence chars, List<class_2583> styles, int start, int end) {
        List<Run> runs = new ArrayList<>();
        int from = start;
        for (int i = start + 1; i <= end; i++) {
            if (i == end || styles.get(i) != styles.get(from)) {
                runs.add(new Run(styles.get(from), chars.subSequence(from, i).toString()));
                from = i;
            }
        }
        return visitor -> runs.forEach(run -> visitor.accept(run.style(), run.text()));
    }

    static List<Run> runs(String text) {
        List<Run> out = new ArrayList<>();
        split(class_2583.field_24360, text, out);
        return out;
    }

    static List<Run> runs(java.util.function.Consumer<java.util.function.BiConsumer<class_2583, String>> source) {
        List<Run> out = new ArrayList<>();
        source.accept((style, text) -> split(style, text, out));
        return out;
    }

    private static void split(class_2583 base, String text, List<Run> out) {
        class_2583 style = base;
        StringBuilder pending = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                if (pending.length() > 0) {
                    out.add(new Run(style, pending.toString()));
                    pending.setLength(0);
                }
                style = applyCode(base, style, text.charAt(++i));
            } else {
                pending.append(c);
            }
        }
        if (pending.length() > 0) {
            out.add(new Run(style, pending.toString()));
        }
    }

    private static class_2583 applyCode(class_2583 base, class_2583 style, char code) {
        int colour = "0123456789abcdef".indexOf(Character.toLowerCase(code));
        if (colour >= 0) {
            return base.method_36139(LEGACY_COLOURS[colour]);
        }
        return switch (Character.toLowerCase(code)) {
            case 'l' -> style.method_10982(true);
            case 'o' -> style.method_10978(true);
            case 'n' -> style.method_30938(true);
            case 'm' -> style.method_36140(true);
            case 'k' -> style.method_36141(true);
            case 'r' -> base;
            default -> style;
        };
    }

    static Font font(class_2583 style) {
        int flags = (style.bold() ? Font.BOLD : 0) | (style.italic() ? Font.ITALIC : 0);
        return flags == 0 ? FONT : FONT.deriveFont(flags);
    }

    private static FontMetrics metrics(class_2583 style) {
        return MEASURE.getFontMetrics(font(style));
    }

    static int width(List<Run> runs) {
        int width = 0;
        for (Run run : runs) {
            FontMetrics metrics = metrics(run.style());
            for (int i = 0; i < run.text().length(); i++) {
                width += metrics.charWidth(run.text().charAt(i));
            }
        }
        return width;
    }

    /** Paints runs with their top-left at x, y (baseline 7 below); returns the end x. */
    static int draw(Graphics2D g, List<Run> runs, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        if (shadow) {
            int dark = (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
            paint(g, runs, x + 1, y + 1, dark, true);
        }
        return paint(g, runs, x, y, color, false) + (shadow ? 1 : 0);
    }

    private static int paint(Graphics2D g, List<Run> runs, int x, int y, int color, boolean isShadow) {
        for (Run run : runs) {
            Integer rgb = run.style().color();
            int argb = rgb == null ? color
                    : (color & 0xFF000000) | (isShadow ? (rgb & 0xFCFCFC) >> 2 : rgb);
            g.setColor(new Color(argb, true));
            g.setFont(font(run.style()));
            g.drawString(run.text(), x, y + 7);
            int width = width(List.of(run));
            if (run.style().underlined()) {
                g.fillRect(x, y + 8, width, 1);
            }
            if (run.style().strikethrough()) {
                g.fillRect(x, y + 3, width, 1);
            }
            x += width;
        }
        return x;
    }

    /**
     * Only one constant is defined here, where the game's text layer type has three: normal,
     * see-through and polygon offset.
     */
    public enum class_6415 {
        field_33995
    }
}
