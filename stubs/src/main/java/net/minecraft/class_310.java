// Stand-in for Minecraft's client (class_310): the local player and world (shared with the
// server), the open screen, HUD, text renderer and window, plus the host's screen input API;
// not the real game code.
package net.minecraft;

import java.util.Locale;
import java.util.Map;
import org.lwjgl.glfw.GLFW;

public class class_310 {
    /** The GUI size every screen gets (scale 1). */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;

    /** Named keys (letters and digits are their GLFW codes, which equal ASCII). */
    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("ESCAPE", GLFW.GLFW_KEY_ESCAPE),
            Map.entry("ENTER", GLFW.GLFW_KEY_ENTER), Map.entry("KP_ENTER", GLFW.GLFW_KEY_KP_ENTER),
            Map.entry("TAB", GLFW.GLFW_KEY_TAB), Map.entry("SPACE", GLFW.GLFW_KEY_SPACE),
            Map.entry("BACKSPACE", GLFW.GLFW_KEY_BACKSPACE), Map.entry("DELETE", GLFW.GLFW_KEY_DELETE),
            Map.entry("LEFT", GLFW.GLFW_KEY_LEFT), Map.entry("RIGHT", GLFW.GLFW_KEY_RIGHT),
            Map.entry("UP", GLFW.GLFW_KEY_UP), Map.entry("DOWN", GLFW.GLFW_KEY_DOWN),
            Map.entry("HOME", GLFW.GLFW_KEY_HOME), Map.entry("END", GLFW.GLFW_KEY_END),
            Map.entry("PAGE_UP", GLFW.GLFW_KEY_PAGE_UP), Map.entry("PAGE_DOWN", GLFW.GLFW_KEY_PAGE_DOWN));

    private static class_310 instance;

    public class_638 field_1687;
    public class_3222 field_1724;
    public class_437 field_1755;
    public class_239 field_1765;
    public final class_757 field_1773 = new class_757();
    public final class_329 field_1705 = new class_329();
    public final class_327 field_1772 = new class_327();
    private final class_918 itemRenderer = new class_918();
    private final class_1071 skinProvider = new class_1071();
    private final class_1041 window = new class_1041(GUI_WIDTH, GUI_HEIGHT);
    private class_634 networkHandler;
    private int mouseX = -1;
    private int mouseY = -1;

    /** A fresh client that becomes the instance method_1551 returns (host-facing). */
    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        if (instance == null) {
            new class_310();
        }
        return instance;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1071 method_1582() {
        return skinProvider;
    }

    public class_918 method_1480() {
        return itemRenderer;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** The game loop; the launcher drives this client action by action, so it returns at once. */
    public void method_1514() {
    }

    /** An attack press; the launcher plays what an attack does (e.g. `break`), so nothing more happens here. */
    public void method_1583() {
    }

    /** Closes the old screen (removed), opens the new one and initialises it at the GUI size. */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        field_1755 = screen;
        if (old != null) {
            old.method_25432();
        }
        if (screen != null) {
            screen.initScreen(this, window.method_4486(), window.method_4502());
        }
    }

    /** The GUI size changes (another window size or GUI scale): the open screen is laid out anew (host-facing). */
    public void resizeGui(int width, int height) {
        window.resize(width, height);
        if (field_1755 != null) {
            field_1755.initScreen(this, width, height);
        }
    }

    /** The local player joins: the client now sees this player and world (host-facing). */
    public void connect(class_3222 player, class_638 world) {
        field_1724 = player;
        field_1687 = world;
        networkHandler = new class_634();
    }

    /** The local player left: the screen closes and the client forgets player and world (host-facing). */
    public void disconnect() {
        method_1507(null);
        field_1724 = null;
        field_1687 = null;
        field_1765 = null;
        networkHandler = null;
    }

    /** Paints the open screen, with the pointer at the last click, into a fresh GUI-sized context; with no
     *  screen open, the HUD of the player in game (host-facing). */
    public class_332 renderScreen() {
        class_332 context = new class_332(window.method_4486(), window.method_4502());
        if (field_1755 != null) {
            field_1755.method_25394(context, mouseX, mouseY, 0.0F);
        } else if (field_1724 != null) {
            field_1705.method_1753(context, new class_9779() { });
        }
        return context;
    }

    /** A left click (press and release) at GUI coordinates; true if the screen took it (host-facing). */
    public boolean click(int x, int y) {
        mouseX = x;
        mouseY = y;
        renderScreen(); // the game draws a frame between inputs; screens read their hit areas from it
        class_437 screen = field_1755;
        if (screen == null) {
            return false;
        }
        boolean taken = screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
        return taken;
    }

    /** Types each character into the open screen (host-facing). */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (field_1755 != null) {
                field_1755.method_25400(c, 0);
            }
        }
    }

    /** Presses a key named like "enter", "page_up", "a", "7", with "shift+"/"ctrl+"/"alt+" prefixes (host-facing). */
    public boolean pressKey(String spec) {
        String[] parts = spec.toUpperCase(Locale.ROOT).split("\\+");
        int modifiers = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            modifiers |= switch (parts[i]) {
                case "SHIFT" -> GLFW.GLFW_MOD_SHIFT;
                case "CTRL", "CONTROL" -> GLFW.GLFW_MOD_CONTROL;
                case "ALT" -> GLFW.GLFW_MOD_ALT;
                default -> throw new IllegalArgumentException("unknown modifier " + parts[i]);
            };
        }
        String name = parts[parts.length - 1];
        Integer keyCode = KEYS.get(name);
        if (keyCode == null && name.matches("[A-Z0-9]")) {
            keyCode = (int) name.charAt(0);
        }
        if (keyCode == null) {
            throw new IllegalArgumentException("unknown key " + spec);
        }
        return pressKey(keyCode, modifiers);
    }

    /** Presses a key (GLFW key code, GLFW_MOD_* bits) on the open screen (host-facing). */
    public boolean pressKey(int keyCode, int modifiers) {
        if (field_1755 == null) {
            return false;
        }
        class_437.setHeldModifiers(modifiers);
        try {
            return field_1755.method_25404(keyCode, 0, modifiers);
        } finally {
            class_437.setHeldModifiers(0);
        }
    }

    /** Turns the mouse wheel by {@code amount} notches (positive is up) at GUI coordinates (host-facing). */
    public boolean scroll(int x, int y, double amount) {
        mouseX = x;
        mouseY = y;
        renderScreen();
        return field_1755 != null && field_1755.method_25401(x, y, 0.0, amount);
    }

    /** Closes the open screen as its close action would (host-facing). */
    public void closeScreen() {
        if (field_1755 != null) {
            field_1755.method_25419();
        }
    }
}
