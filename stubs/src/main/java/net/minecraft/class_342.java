// Stand-in for Minecraft's single-line text field (class_342): keeps text, cursor, selection,
// focus and max length, takes typed characters and editing keys, and paints itself; not the
// real game code.
package net.minecraft;

import java.util.function.Consumer;
import org.lwjgl.glfw.GLFW;

public class class_342 {
    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final class_2561 message;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int selectionEnd;
    private int firstVisible;
    private boolean focused;
    private boolean editable = true;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        cursor = text.length();
        selectionEnd = cursor;
        changed();
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            cursor = Math.min(cursor, maxLength);
            selectionEnd = Math.min(selectionEnd, maxLength);
            changed();
        }
    }

    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    /** The field's label, e.g. "hex" (host-facing). */
    public class_2561 message() {
        return message;
    }

    /** The cursor index (host-facing). */
    public int cursor() {
        return cursor;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    private void changed() {
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }

    /** A press inside the field places the cursor under the pointer. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
            return false;
        }
        String visible = text.substring(firstVisible);
        // A shift-click moves the cursor and drops the selection here, whereas the game's text
        // field keeps the anchor and extends the selection.
        cursor = firstVisible + textRenderer.method_27523(visible, (int) (mouseX - x - 4)).length();
        selectionEnd = cursor;
        return true;
    }

    public boolean charTyped(char typed) {
        if (!focused || !editable || !class_3544.method_57175(typed)) {
            return false;
        }
        write(String.valueOf(typed));
        return true;
    }

    public boolean keyPressed(int keyCode, int modifiers) {
        if (!focused) {
            return false;
        }
        boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
        boolean control = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
        // Ctrl+C, Ctrl+V and Ctrl+X fall to the default case and are not handled, unlike the
        // game's text field, which copies, pastes and cuts through the clipboard.
        switch (keyCode) {
            case GLFW.GLFW_KEY_A -> {
                if (!control) {
                    return false;
                }
                cursor = text.length();
                selectionEnd = 0;
            }
            case GLFW.GLFW_KEY_BACKSPACE, GLFW.GLFW_KEY_DELETE -> {
                if (editable) {
                    if (cursor == selectionEnd) {
                        boolean back = keyCode == GLFW.GLFW_KEY_BACKSPACE;
                        cursor = control ? wordEdge(text, cursor, back) : Math.max(0, Math.min(text.length(), cursor + (back ? -1 : 1)));
                    }
                    write("");
                }
            }
            case GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_RIGHT -> {
                boolean left = keyCode == GLFW.GLFW_KEY_LEFT;
                moveCursor(control ? wordEdge(text, cursor, left) : cursor + (left ? -1 : 1), shift);
            }
            case GLFW.GLFW_KEY_HOME -> moveCursor(0, shift);
            case GLFW.GLFW_KEY_END -> moveCursor(text.length(), shift);
            default -> {
                return false;
            }
        }
        return true;
    }

    private void moveCursor(int position, boolean extendSelection) {
        cursor = Math.max(0, Math.min(text.length(), position));
        if (!extendSelection) {
            selectionEnd = cursor;
        }
    }

    /** The index past the next word boundary left or right of {@code from}. */
    static int wordEdge(String text, int from, boolean left) {
        int i = from;
        if (left) {
            while (i > 0 && text.charAt(i - 1) == ' ') {
                i--;
            }
            while (i > 0 && text.charAt(i - 1) != ' ') {
                i--;
            }
        } else {
            while (i < text.length() && text.charAt(i) == ' ') {
                i++;
            }
            while (i < text.length() && text.charAt(i) != ' ') {
                i++;
            }
        }
        return i;
    }

    /** Replaces the selection with {@code insert}, cut to fit the max length. */
    private void write(String insert) {
        int start = Math.min(cursor, selectionEnd);
        int end = Math.max(cursor, selectionEnd);
        int room = maxLength - (text.length() - (end - start));
        if (room < insert.length()) {
            insert = insert.substring(0, Math.max(0, room));
        }
        text = text.substring(0, start) + insert + text.substring(end);
        cursor = start + insert.length();
        selectionEnd = cursor;
        changed();
    }

    public void render(class_332 context, int mouseX, int mouseY) {
        context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        int inner = width - 8;
        firstVisible = Math.min(firstVisible, Math.min(cursor, text.length()));
        while (textRenderer.method_1727(text.substring(firstVisible, cursor)) > inner) {
            firstVisible++;
        }
        String visible = textRenderer.method_27523(text.substring(firstVisible), inner);
        int textX = x + 4;
        int textY = y + (height - 8) / 2;
        int start = Math.max(Math.min(cursor, selectionEnd), firstVisible);
        int end = Math.min(Math.max(cursor, selectionEnd), firstVisible + visible.length());
        if (start < end) {
            int from = textX + textRenderer.method_1727(text.substring(firstVisible, start));
            int to = textX + textRenderer.method_1727(text.substring(firstVisible, end));
            context.method_25294(from, textY - 1, to, textY + 9, 0xFF3050C0);
        }
        context.method_51433(textRenderer, visible, textX, textY, editable ? 0xE0E0E0 : 0x707070, true);
        // The cursor is a steady bar; the game's field blinks it and, at the end of text that
        // still has room, draws an underscore instead.
        if (focused && cursor >= firstVisible && cursor <= firstVisible + visible.length()) {
            int cursorX = textX + textRenderer.method_1727(text.substring(firstVisible, cursor));
            context.method_25294(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
