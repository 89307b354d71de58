// Stand-in for Minecraft's multi-line edit box logic (class_7530): text, cursor, selection, max
// length, soft-wrapped lines and editing keys; not the real game code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.lwjgl.glfw.GLFW;

public class class_7530 {
    private final class_327 textRenderer;
    private final int width;
    private final List<class_7531> lines = new ArrayList<>();
    private String text = "";
    private int maxLength = Integer.MAX_VALUE;
    private int cursor;
    private int selectionEnd;
    private boolean selecting;

    public class_7530(class_327 textRenderer, int width) {
        this.textRenderer = textRenderer;
        this.width = width;
        rewrap();
    }

    public String method_44421() {
        return text;
    }

    public int method_44424() {
        return cursor;
    }

    public void method_44411(int maxLength) {
        if (maxLength < 0) {
            throw new IllegalArgumentException("Character limit cannot be negative");
        }
        this.maxLength = maxLength;
    }

    public void method_44414(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        cursor = text.length();
        selectionEnd = cursor;
        rewrap();
    }

    public void method_44417(boolean selecting) {
        this.selecting = selecting;
    }

    /**
     * The movement kind is ignored and amount is always taken as an absolute position, unlike the
     * game, where relative and end movements shift the cursor from where it is or from the text's
     * end.
     */
    public void method_44412(class_7533 movement, int amount) {
        setCursor(amount);
    }

    private void setCursor(int position) {
        cursor = Math.max(0, Math.min(text.length(), position));
        if (!selecting) {
            selectionEnd = cursor;
        }
    }

    public boolean method_44435() {
        return cursor != selectionEnd;
    }

    public class_7531 method_44427() {
        return new class_7531(Math.min(cursor, selectionEnd), Math.max(cursor, selectionEnd));
    }

    public Iterable<class_7531> method_44434() {
        return lines;
    }

    /** Replaces the selection with {@code insert} (invalid characters dropped, cut to the max length). */
    public void method_44420(String insert) {
        StringBuilder valid = new StringBuilder();
        for (char c : insert.toCharArray()) {
            if (c == '\n' || class_3544.method_57175(c)) {
                valid.append(c);
            }
        }
        class_7531 selection = method_44427();
        int room = maxLength - (text.length() - (selection.comp_863() - selection.comp_862()));
        String kept = valid.length() > room ? valid.substring(0, Math.max(0, room)) : valid.toString();
        text = text.substring(0, selection.comp_862()) + kept + text.substring(selection.comp_863());
        cursor = selection.comp_862() + kept.length();
        selectionEnd = cursor;
        rewrap();
    }

    /** Places the cursor at a point relative to the text's top-left (lines 9 px apart). */
    public void method_44410(double x, double y) {
        class_7531 line = lines.get(Math.max(0, Math.min(lines.size() - 1, (int) Math.floor(y / 9.0))));
        String content = text.substring(line.comp_862(), line.comp_863());
        setCursor(line.comp_862() + textRenderer.method_27523(content, (int) x).length());
    }

    /** Editing and movement keys; shift extends the selection, control works by word. */
    public boolean method_44428(int keyCode) {
        selecting = class_437.method_25442();
        boolean control = class_437.method_25441();
        int line = currentLine();
        class_7531 bounds = lines.get(line);
        switch (keyCode) {
            case GLFW.GLFW_KEY_A -> {
                if (!control) {
                    return false;
                }
                cursor = text.length();
                selectionEnd = 0;
            }
            case GLFW.GLFW_KEY_BACKSPACE, GLFW.GLFW_KEY_DELETE -> {
                if (!method_44435()) {
                    boolean back = keyCode == GLFW.GLFW_KEY_BACKSPACE;
                    selectionEnd = control ? class_342.wordEdge(text, cursor, back)
                            : Math.max(0, Math.min(text.length(), cursor + (back ? -1 : 1)));
                }
                method_44420("");
            }
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> method_44420("\n");
            case GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_RIGHT -> {
                boolean left = keyCode == GLFW.GLFW_KEY_LEFT;
                setCursor(control ? class_342.wordEdge(text, cursor, left) : cursor + (left ? -1 : 1));
            }
            case GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_DOWN -> {
                int target = line + (keyCode == GLFW.GLFW_KEY_UP ? -1 : 1);
                if (target >= 0 && target < lines.size()) {
                    int offset = textRenderer.method_1727(text.substring(bounds.comp_862(), cursor));
                    class_7531 next = lines.get(target);
                    String content = text.substring(next.comp_862(), next.comp_863());
                    setCursor(next.comp_862() + textRenderer.method_27523(content, offset).length());
                }
            }
            case GLFW.GLFW_KEY_HOME -> setCursor(control ? 0 : bounds.comp_862());
            case GLFW.GLFW_KEY_END -> setCursor(control ? text.length() : bounds.comp_863());
            // Control with C, X or V lands here and returns false, while the game's edit box
            // copies, cuts and pastes the selection through the clipboard.
            default -> {
                return false;
            }
        }
        return true;
    }

    private int currentLine() {
        int found = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (cursor >= lines.get(i).comp_862() && cursor <= lines.get(i).comp_863()) {
                found = i;
            }
        }
        return found;
    }

    /** Splits the text at line breaks and where a line would pass the width (after a space if any). */
    private void rewrap() {
        lines.clear();
        int start = 0;
        int lineWidth = 0;
        int lastSpace = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.add(new class_7531(start, i));
                start = i + 1;
                lineWidth = 0;
                lastSpace = -1;
                continue;
            }
            lineWidth += textRenderer.method_1727(String.valueOf(c));
            if (lineWidth > width && i > start) {
                int end = lastSpace >= start ? lastSpace + 1 : i;
                lines.add(new class_7531(start, end));
                start = end;
                lastSpace = -1;
                lineWidth = textRenderer.method_1727(text.substring(start, i + 1));
            }
            if (c == ' ') {
                lastSpace = i;
            }
        }
        lines.add(new class_7531(start, text.length()));
    }

    public record class_7531(int comp_862, int comp_863) {
    }
}
