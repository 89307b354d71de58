/*
 * Maps each region to a fixed colour vector, built once in the static block from 24-bit RGB
 * values. The portal block and crying-obsidian drips call get to tint their particles.
 */
package kya.faithbound.regionportal;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_243;

import org.joml.Vector3f;

/**
 * Per-region RGB tints used by the portal particles and crying-obsidian drips.
 */
public final class RegionPortalColors {

    private static final Map<Region, Vector3f> COLORS = new EnumMap<>(Region.class);

    static {
        COLORS.put(Region.KANTO, fromHex(0x8C2B2B));
        COLORS.put(Region.JOHTO, fromHex(0xF2CA66));
        COLORS.put(Region.HOENN, fromHex(0x539962));
        COLORS.put(Region.SINNOH, fromHex(0x336A9C));
        COLORS.put(Region.SPAWN, fromHex(0x8A8A8A));
    }

    private RegionPortalColors() {
    }

    public static Vector3f get(Region region) {
        // Every caller receives the same stored vector. All five regions are filled above, so a
        // non-null region always finds a colour.
        return COLORS.get(region);
    }

    private static Vector3f fromHex(int rgb24) {
        // Splits a packed 0xRRGGBB value into three components from 0 to 1; for example, 0xFF0000
        // gives (1, 0, 0).
        return class_243.method_24457(rgb24).method_46409();
    }
}
