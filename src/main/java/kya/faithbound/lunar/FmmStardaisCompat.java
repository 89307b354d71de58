package kya.faithbound.lunar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kya.faithbound.Faithbound;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_3218;

/**
 * Seats a moon's token in FMM's Stardais block entity through reflection. Only
 * resolved when FmmLunarCompat is available; a mismatch or a failing call is
 * logged once and otherwise ignored, since seating is cosmetic only.
 */
public final class FmmStardaisCompat {
    private static final String STARDAIS_BLOCK_ENTITY_CLASS = "net.fai.mythicalmonstrosities.block.entity.StardaisBlockEntity";

    private static boolean available;
    private static Class<?> stardaisBlockEntityClass;
    private static Method setGemstoneMethod;
    private static Method clearGemstoneMethod;

    private static boolean runtimeFailureLogged;

    private FmmStardaisCompat() {
    }

    public static boolean isAvailable() {
        return available;
    }

    /**
     * Resolves StardaisBlockEntity's gemstone methods, taking the lunar event
     * class from one of FmmLunarCompat's resolved constants.
     */
    public static void register() {
        // Must run after FmmLunarCompat.register; called earlier, it returns here and seating
        // stays off for the run.
        if (!FmmLunarCompat.isAvailable()) {
            return;
        }
        try {
            // Any moon serves, since the constant's class is only used as setGemstone's parameter
            // type. A null constant throws here and is handled as a mismatch.
            Object anyEventConstant = FmmLunarCompat.fmmEventConstant(LunarMoon.values()[0]);
            Class<?> lunarEventClass = anyEventConstant.getClass();
            Class<?> beClass = Class.forName(STARDAIS_BLOCK_ENTITY_CLASS);
            Method setGemstone = beClass.getMethod("setGemstone", class_1799.class, lunarEventClass);
            Method clearGemstone = beClass.getMethod("clearGemstone");

            stardaisBlockEntityClass = beClass;
            setGemstoneMethod = setGemstone;
            clearGemstoneMethod = clearGemstone;
            available = true;
            Faithbound.LOGGER.info("[lunar] FMM's Stardais block entity API resolved - a moon's token will seat natively in the Stardais that called it once the moon starts.");
        } catch (ReflectiveOperationException | ClassCastException | NullPointerException e) {
            stardaisBlockEntityClass = null;
            setGemstoneMethod = null;
            clearGemstoneMethod = null;
            available = false;
            Faithbound.LOGGER.warn(
                    "[lunar] FMM's StardaisBlockEntity API ({}) didn't match the shape this was "
                            + "written against (FMM 0.1.8.2) - scheduled moons still run normally, but a token "
                            + "won't visually seat in its Stardais once the moon starts (the PENDING display "
                            + "beforehand is unaffected). This mod's own decompiled-source check needs re-running "
                            + "against the installed FMM version.",
                    STARDAIS_BLOCK_ENTITY_CLASS, e
            );
        }
    }

    /**
     * Seats a copy of the token in the Stardais at pos, if its chunk is loaded and
     * a Stardais is there; returns whether the call went through.
     */
    public static boolean trySeat(class_3218 level, class_2338 pos, LunarMoon moon, class_1799 stack) {
        // A null pos or an unresolved API returns false without touching the level.
        if (!available || pos == null) {
            return false;
        }
        class_2586 be = stardaisAt(level, pos);
        if (be == null) {
            return false;
        }
        // Null when the lunar module is not available; seating is then skipped.
        Object eventConstant = FmmLunarCompat.fmmEventConstant(moon);
        if (eventConstant == null) {
            return false;
        }
        return invoke(setGemstoneMethod, be, stack.method_7972(), eventConstant);
    }

    /**
     * Clears the gemstone of the Stardais at pos, if its chunk is loaded and a
     * Stardais is there.
     */
    public static void clearGemstoneIfPresent(class_3218 level, class_2338 pos) {
        if (!available || pos == null) {
            return;
        }
        class_2586 be = stardaisAt(level, pos);
        if (be == null) {
            return;
        }
        invoke(clearGemstoneMethod, be);
    }

    private static class_2586 stardaisAt(class_3218 level, class_2338 pos) {
        // Positions in unloaded chunks are skipped and count as having no Stardais.
        if (!level.method_8477(pos)) {
            return null;
        }
        class_2586 be = level.method_8321(pos);
        // Also rejects a null block entity and any other block entity at pos.
        return stardaisBlockEntityClass.isInstance(be) ? be : null;
    }

    private static boolean invoke(Method method, Object instance, Object... args) {
        try {
            method.invoke(instance, args);
            // True only means the reflective call returned normally. A failing call is logged once
            // per run and reports false.
            return true;
        } catch (IllegalAccessException | InvocationTargetException e) {
            if (!runtimeFailureLogged) {
                runtimeFailureLogged = true;
                Faithbound.LOGGER.warn(
                        "[lunar] A call into FMM's Stardais block entity API failed unexpectedly ({}); "
                                + "further failures this run won't be logged again. Seating is cosmetic only - the moon itself is unaffected.",
                        method, e
                );
            }
            return false;
        }
    }
}
