package kya.faithbound.faith;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

import org.joml.Vector3f;

/**
 * The faith colour palette and helpers to apply it.
 */
public final class FaithColors {
    /** Gold. */
    public static final int ACOLYTE = 0xFFC936;
    /** Violet. */
    public static final int FORSAKEN = 0x5A3382;

    /**
     * Plain white style appended after a recoloured name so that following
     * text does not inherit the name's colour or formatting.
     */
    private static final class_2583 RESET_STYLE = class_2583.field_24360
            .method_36139(0xFFFFFF)
            .method_10982(false)
            .method_10978(false)
            .method_30938(false)
            .method_36140(false)
            .method_36141(false);


    private FaithColors() {
    }

    /** The colour for a faith, or -1 for UNCHOSEN. */
    public static int of(Faith faith) {
        return switch (faith) {
            case ACOLYTE -> ACOLYTE;
            case FORSAKEN -> FORSAKEN;
            // -1 works as a sentinel because real colours are 24-bit and never negative.
            case UNCHOSEN -> -1;
        };
    }

    /**
     * A copy of {@code base} in the faith colour, followed by an empty
     * segment carrying the reset style. UNCHOSEN returns {@code base}
     * unchanged.
     */
    public static class_2561 recolor(class_2561 base, Faith faith) {
        int color = of(faith);
        // UNCHOSEN returns the original object, not a copy, and gets no reset segment.
        if (color == -1) return base;

        // Colours a copy, so the caller's component keeps its own style.
        class_5250 name = base.method_27661().method_54663(color);
        // The empty reset segment stops text appended later from inheriting the faith colour.
        return name.method_10852(class_2561.method_43473().method_10862(RESET_STYLE));
    }

    /** The colour as a unit-range color component. */
    public static Vector3f asVector3f(int rgb) {
        // Bits above 23 are ignored. ACOLYTE 0xFFC936 gives r=1.0, g≈0.788, b≈0.212.
        float r = ((rgb >> 16) & 0xFF) / 255.0f;
        float g = ((rgb >> 8) & 0xFF) / 255.0f;
        float b = (rgb & 0xFF) / 255.0f;
        return new Vector3f(r, g, b);
    }

    /** Blends each channel halfway toward mid grey. */
    public static int muted(int rgb) {
        // Each channel lands in 0x40..0xBF. ACOLYTE 0xFFC936 becomes 0xBFA45B, using (201+128)/2 =
        // 164 with integer division.
        int r = (((rgb >> 16) & 0xFF) + 0x80) / 2;
        int g = (((rgb >> 8) & 0xFF) + 0x80) / 2;
        int b = ((rgb & 0xFF) + 0x80) / 2;
        return (r << 16) | (g << 8) | b;
    }

    /** The faith colour, muted; -1 for UNCHOSEN. */
    public static int mutedOf(Faith faith) {
        int color = of(faith);
        // muted never returns -1, so -1 still unambiguously means UNCHOSEN.
        return color == -1 ? -1 : muted(color);
    }

}
