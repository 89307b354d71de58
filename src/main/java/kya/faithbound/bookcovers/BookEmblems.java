package kya.faithbound.bookcovers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * The registry of selectable book emblems: each friendly name maps to the
 * {@code minecraft:custom_model_data} value set on the book. Index 0
 * ({@value #NONE}) is the plain, unstamped book.
 */
public final class BookEmblems {

    /** The "no emblem" sentinel: the plain colour-only book. */
    public static final String NONE = "none";

    /** name -&gt; custom_model_data value. */
    private static final Map<String, Integer> CUSTOM_MODEL_DATA = new LinkedHashMap<>();
    static {
        // Values run 0..32 and must stay unique. nameOf returns the first name in this order with
        // a matching value, so a duplicate value would always resolve to the earlier name. Keys
        // are the names that Apply accepts.
        register(NONE, 0);
        register("moon", 1);
        register("corruption", 2);
        register("souls", 3);
        register("blue_stars", 4);
        register("chained", 5);
        register("clock", 6);
        register("cloudy", 7);
        register("essence", 8);
        register("evil", 9);
        register("explosion", 10);
        register("frozen", 11);
        register("gilded", 12);
        register("hollowed", 13);
        register("icey", 14);
        register("lush", 15);
        register("mirror", 16);
        register("mold", 17);
        register("morningstar", 18);
        register("plated", 19);
        register("roses", 20);
        register("skull", 21);
        register("strapped", 22);
        register("supernova", 23);
        register("swirl", 24);
        register("sword_sucking", 25);
        register("vines", 26);
        register("yellow_stars", 27);
        register("heated", 28);
        register("spider", 29);
        register("drained", 30);
        register("arrows", 31);
        register("zombie", 32);
    }

    private BookEmblems() {
    }

    /** All registered emblem names, in registration order. */
    public static Set<String> names() {
        // This is a read-only view over the map. The map is only filled in the static block.
        return Collections.unmodifiableSet(CUSTOM_MODEL_DATA.keySet());
    }

    /** The custom model data value for an emblem name, or {@code null} if unknown. */
    @Nullable
    public static Integer customModelData(String name) {
        // Unknown names, including null, give null, and handleApply treats null as unknown_emblem.
        return CUSTOM_MODEL_DATA.get(name);
    }

    /**
     * The emblem name whose custom model data value is {@code customModelData}, or
     * {@link #NONE} if it's a plain book or an unknown value.
     */
    public static String nameOf(int customModelData) {
        // This is a linear scan over the 33 entries. An unregistered value such as 99 or -1 yields
        // NONE, just as 0 does, so callers can't tell a plain book from an unknown one.
        for (Map.Entry<String, Integer> entry : CUSTOM_MODEL_DATA.entrySet()) {
            if (entry.getValue() == customModelData) {
                return entry.getKey();
            }
        }
        return NONE;
    }

    private static void register(String name, int cmd) {
        // put on an existing name replaces its value but keeps its original position in the order.
        CUSTOM_MODEL_DATA.put(name, cmd);
    }
}
