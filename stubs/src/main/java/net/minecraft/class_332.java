// Stand-in for Minecraft's GUI draw context (class_332): paints fills, gradients, borders, text,
// textures and items (a labelled box) onto a BufferedImage of the GUI size, honouring the matrix
// stack and scissor, and keeps every text it drew; not the real game code.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_332 {
    private static final Map<class_2960, BufferedImage> TEXTURES = new HashMap<>();
    private static final Font ITEM_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 6);

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<DrawnText> texts = new ArrayList<>();

    /** A text as drawn: its string and its top-left in GUI pixels (host-facing). */
    public record DrawnText(String text, int x, int y, int color) {
    }

    /** A blank (transparent) canvas of the GUI size (host-facing). */
    public class_332(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
    }

    /** What has been painted so far (host-facing). */
    public BufferedImage image() {
        return image;
    }

    /** Every text drawn so far, in order (host-facing). */
    public List<DrawnText> texts() {
        return texts;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    private Graphics2D prepare() {
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissors.peek());
        Matrix4f m = matrices.method_23760().method_23761();
        // Only the two-dimensional part of the pose matrix reaches Java2D (scale, rotation, shear
        // and x/y translation); z translation and any perspective are dropped, while the game
        // renders with the whole matrix.
        graphics.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        return graphics;
    }

    private Vector3f toScreen(float x, float y) {
        return matrices.method_23760().method_23761().transformPosition(new Vector3f(x, y, 0.0F));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = prepare();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        Graphics2D g = prepare();
        g.setPaint(new GradientPaint(0, y1, new Color(colorTop, true), 0, y2, new Color(colorBottom, true)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Vector3f a = toScreen(x1, y1);
        Vector3f b = toScreen(x2, y2);
        Rectangle area = new Rectangle((int) Math.min(a.x, b.x), (int) Math.min(a.y, b.y),
                (int) Math.abs(b.x - a.x), (int) Math.abs(b.y - a.y));
        scissors.push(scissors.isEmpty() ? area : area.intersection(scissors.peek()));
    }

    public void method_44380() {
        scissors.pop();
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        return drawRuns(class_327.runs(text), x, y, color, shadow);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return drawRuns(class_327.runs(text::forEachSegment), x, y, color, shadow);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return drawRuns(class_327.runs(text::forEachSegment), x, y, color, shadow);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        List<class_327.Run> runs = class_327.runs(text::forEachSegment);
        drawRuns(runs, centerX - class_327.width(runs) / 2, y, color, true);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        List<class_327.Run> runs = class_327.runs(text);
        drawRuns(runs, centerX - class_327.width(runs) / 2, y, color, true);
    }

    private int drawRuns(List<class_327.Run> runs, int x, int y, int color, boolean shadow) {
        StringBuilder plain = new StringBuilder();
        runs.forEach(run -> plain.append(run.text()));
        if (plain.length() > 0) {
            Vector3f at = toScreen(x, y);
            texts.add(new DrawnText(plain.toString(), Math.round(at.x), Math.round(at.y), color));
        }
        return class_327.draw(prepare(), runs, x, y, color, shadow);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        BufferedImage source = TEXTURES.computeIfAbsent(texture, class_332::loadTexture);
        Graphics2D g = prepare();
        if (source == null) {
            // A texture that can't be loaded becomes one flat colour here, where the game shows
            // its checkered missing-texture image instead.
            g.setColor(new Color(0xFFF800F8, true));
            g.fillRect(x, y, width, height);
            return;
        }
        float sx = source.getWidth() / (float) textureWidth;
        float sy = source.getHeight() / (float) textureHeight;
        g.drawImage(source, x, y, x + width, y + height, Math.round(u * sx), Math.round(v * sy),
                Math.round((u + width) * sx), Math.round((v + height) * sy), null);
    }

    private static BufferedImage loadTexture(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        try (InputStream in = class_332.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Draws the item as a 16x16 box labelled with the start of its name. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) {
            return;
        }
        String name = stack.method_7964().getString();
        labelledBox(x, y, 16, 16, name, "[" + name + "]");
    }

    void labelledBox(int x, int y, int width, int height, String label, String recorded) {
        method_25294(x, y, x + width, y + height, 0xFF3C3C50);
        method_49601(x, y, width, height, 0xFFB4B4C8);
        Vector3f at = toScreen(x, y);
        texts.add(new DrawnText(recorded, Math.round(at.x), Math.round(at.y), 0xFFFFFFFF));
        Graphics2D g = prepare();
        g.clipRect(x + 1, y + 1, width - 2, height - 2);
        g.setFont(ITEM_FONT);
        g.setColor(Color.WHITE);
        g.drawString(label, x + 2, y + 7);
    }

    /** Draws the stack count in the slot's corner when it is not 1. */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        // Only the count is drawn; the game's version of this call also paints the durability bar
        // and the cooldown shading.
        if (stack.method_7960() || stack.method_7947() == 1) {
            return;
        }
        String count = String.valueOf(stack.method_7947());
        method_51433(textRenderer, count, x + 17 - textRenderer.method_1727(count), y + 9, 0xFFFFFFFF, true);
    }

    /** Draws the item's tooltip (its name) beside the given point. */
    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
        class_2561 name = stack.method_7964();
        int width = textRenderer.method_27525(name);
        int left = x + 12;
        int top = y - 12;
        // Only the name is shown, in a flat box at a fixed offset; the game's tooltip lists every
        // tooltip line of the stack and is shifted to stay on screen.
        method_25294(left - 3, top - 3, left + width + 3, top + 11, 0xF0100010);
        method_49601(left - 3, top - 3, width + 6, 14, 0xFF5000FF);
        method_51439(textRenderer, name, left, top, 0xFFFFFFFF, true);
    }
}
