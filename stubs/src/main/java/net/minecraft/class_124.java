// Stand-in for Minecraft's chat formatting codes (class_124); not the real game code.
package net.minecraft;

public enum class_124 {
    field_1080('7', 0xAAAAAA),
    field_1055('m', null);

    private final char code;
    private final Integer color;

    class_124(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** The RGB colour, or null for a non-colour format (host-facing). */
    public Integer colorValue() {
        return color;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
