// Stand-in for Minecraft's screen (class_437): title, size, text renderer, its text-field
// children with focus, and the input and render entry points subclasses override; not the real
// game code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    private static int heldModifiers;

    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private class_310 client;
    private final List<class_342> children = new ArrayList<>();
    private class_342 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Sets the client, size and text renderer, then builds the screen (host-facing; setScreen calls it). */
    public void initScreen(class_310 client, int width, int height) {
        this.client = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    /** The screen's title (host-facing). */
    public class_2561 title() {
        return field_22785;
    }

    /** The text fields added to the screen, in order (host-facing). */
    public List<class_342> children() {
        return children;
    }

    /** Which modifier keys (GLFW_MOD_* bits) are held while the host dispatches input (host-facing). */
    public static void setHeldModifiers(int modifiers) {
        heldModifiers = modifiers;
    }

    public static boolean method_25442() {
        return (heldModifiers & GLFW.GLFW_MOD_SHIFT) != 0;
    }

    public static boolean method_25441() {
        return (heldModifiers & GLFW.GLFW_MOD_CONTROL) != 0;
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        children.clear();
        focused = null;
        method_25426();
    }

    protected <T extends class_342> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_342 child : children) {
            child.render(context, mouseX, mouseY);
        }
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    private void setFocused(class_342 child) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = child;
        if (child != null) {
            child.setFocused(true);
        }
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_342 child : children) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Release, drag and scroll end here without reaching any text field, where the game's
        // screen passes them on to its children.
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen even when method_25421 is overridden to return false; the
        // game's screen checks it first.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return focused != null && focused.keyPressed(keyCode, modifiers);
    }

    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.charTyped(chr);
    }

    public void method_25419() {
        client.method_1507(null);
    }

    public void method_25432() {
    }
}
