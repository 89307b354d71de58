/*
 * Reaches another mod's lunar event enum and manager through reflection. register looks up the
 * enum constants and five manager methods once and keeps them in static fields. Each public
 * wrapper checks available first and then calls through invoke. While unavailable, the wrappers
 * return a neutral value (false, null or -1) and never touch the cached fields, which are null in
 * that state. register must run before the wrappers can report anything else. A successful
 * register also registers the scheduler and the Stardais join sync, so those hook in only when the
 * API resolved.
 */
package kya.faithbound.lunar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;

import kya.faithbound.Faithbound;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3218;

/**
 * Forces and inspects Fai's Mythical Monstrosities' lunar events through
 * reflection. If FMM is missing, or its lunar event classes and methods don't
 * have the expected shape, this mod still loads normally with the lunar events
 * module disabled.
 */
public final class FmmLunarCompat {
    private static final String FMM_MOD_ID = "faismythicalmonstrosities";

    private static final String LUNAR_EVENT_CLASS = "net.fai.mythicalmonstrosities.lunar.LunarEvent";
    private static final String LUNAR_EVENT_MANAGER_CLASS = "net.fai.mythicalmonstrosities.lunar.LunarEventManager";

    /**
     * Becomes true only after every constant and method has resolved; it guards every read of the
     * cached fields below.
     */
    private static boolean available;
    /**
     * Holds one entry per LunarMoon after a successful register, keyed by moon through an EnumMap.
     */
    private static Map<LunarMoon, Object> fmmEventConstants;
    private static Method forceStartEventMethod;
    private static Method stopEventMethod;
    private static Method isActiveMethod;
    private static Method isActiveForEventMethod;
    private static Method getDurationTicksMethod;

    /**
     * Latches on the first failed reflective call, so invoke logs at most one warning per run.
     */
    private static boolean runtimeFailureLogged;

    private FmmLunarCompat() {
    }

    public static boolean isAvailable() {
        return available;
    }

    /**
     * Looks up FMM's lunar event constants and manager methods once and caches
     * them for every later call. On a mismatch everything is cleared and the
     * module stays disabled; on success the scheduler and the Stardais join sync
     * are registered.
     */
    public static void register() {
        if (!FabricLoader.getInstance().isModLoaded(FMM_MOD_ID)) {
            Faithbound.LOGGER.info("Fai's Mythical Monstrosities not detected - the lunar events module is disabled.");
            return;
        }
        try {
            Class<?> lunarEventClass = Class.forName(LUNAR_EVENT_CLASS);
            Class<?> managerClass = Class.forName(LUNAR_EVENT_MANAGER_CLASS);
            // Each constant goes to the moon whose fmmEnumName equals its name. Constants with no
            // matching moon are ignored.
            Map<LunarMoon, Object> constants = new EnumMap<>(LunarMoon.class);
            for (Object constant : lunarEventClass.getEnumConstants()) {
                String name = ((Enum<?>) constant).name();
                for (LunarMoon moon : LunarMoon.values()) {
                    if (moon.fmmEnumName().equals(name)) {
                        constants.put(moon, constant);
                    }
                }
            }
            // If one moon's name is absent, the size falls one short of values().length. That
            // throws a NoSuchFieldException, which the catch below turns into the disabled state.
            if (constants.size() != LunarMoon.values().length) {
                throw new NoSuchFieldException(
                        "LunarEvent is missing one of BLOOD_MOON/HARVEST_MOON/BLUE_MOON (found: " + constants.keySet() + ")"
                );
            }

            // getMethod finds only public methods with exactly these parameter types; any mismatch
            // throws NoSuchMethodException into the catch.
            Method forceStart = managerClass.getMethod("forceStartEvent", class_3218.class, lunarEventClass);
            Method stop = managerClass.getMethod("stopEvent", class_3218.class, boolean.class);
            Method isActive = managerClass.getMethod("isActive", class_3218.class);
            // This is the isActive overload that takes an event constant; currentActiveMoon uses
            // it to find which moon is running.
            Method isActiveForEvent = managerClass.getMethod("isActive", class_3218.class, lunarEventClass);
            Method getDurationTicks = managerClass.getMethod("getDurationTicks");

            // The fields are assigned only after every lookup has succeeded, so a failed register
            // never leaves some of them set.
            fmmEventConstants = constants;
            forceStartEventMethod = forceStart;
            stopEventMethod = stop;
            isActiveMethod = isActive;
            isActiveForEventMethod = isActiveForEvent;
            getDurationTicksMethod = getDurationTicks;
            available = true;
            Faithbound.LOGGER.info("Fai's Mythical Monstrosities detected - lunar events module enabled.");
            // The dependent modules are registered only here, after the API has been confirmed.
            LunarScheduler.register();
            LunarStardaisDisplay.registerJoinSync();
        } catch (ReflectiveOperationException | ClassCastException e) {
            // Resets every cache along with available, so later wrapper calls all see one
            // consistent disabled state.
            fmmEventConstants = null;
            forceStartEventMethod = null;
            stopEventMethod = null;
            isActiveMethod = null;
            isActiveForEventMethod = null;
            getDurationTicksMethod = null;
            available = false;
            Faithbound.LOGGER.warn(
                    "Fai's Mythical Monstrosities is installed, but the lunar event API ({}, {}) "
                            + "didn't match the shape this was written against (FMM 0.1.8.2) - the lunar events "
                            + "module is disabled. This mod's own decompiled-source check needs re-running against "
                            + "the installed FMM version.",
                    LUNAR_EVENT_CLASS, LUNAR_EVENT_MANAGER_CLASS, e
            );
        }
    }

    /**
     * Package-private so FmmStardaisCompat can get the event class from a constant. Returns null
     * while unavailable.
     */
    static Object fmmEventConstant(LunarMoon moon) {
        return available ? fmmEventConstants.get(moon) : null;
    }

    public static boolean forceStartEvent(class_3218 level, LunarMoon moon) {
        if (!available) {
            return false;
        }
        // The null instance means the manager methods are called as static. A failed call yields
        // null, and the instanceof check then reports false.
        Object result = invoke(forceStartEventMethod, null, level, fmmEventConstants.get(moon));
        return result instanceof Boolean b && b;
    }

    public static boolean stopEvent(class_3218 level, boolean natural) {
        if (!available) {
            return false;
        }
        Object result = invoke(stopEventMethod, null, level, natural);
        return result instanceof Boolean b && b;
    }

    public static boolean isActive(class_3218 level) {
        if (!available) {
            return false;
        }
        Object result = invoke(isActiveMethod, null, level);
        return result instanceof Boolean b && b;
    }

    /** The moon FMM currently has active, or null if none is. */
    public static LunarMoon currentActiveMoon(class_3218 level) {
        if (!available) {
            return null;
        }
        for (LunarMoon moon : LunarMoon.values()) {
            // Moons are checked in declaration order, and the first one reported active is
            // returned.
            Object result = invoke(isActiveForEventMethod, null, level, fmmEventConstants.get(moon));
            if (result instanceof Boolean b && b) {
                return moon;
            }
        }
        return null;
    }

    /**
     * FMM's current event duration in ticks, read on every call. Returns -1 if the
     * lunar API isn't available or the call doesn't yield a value.
     */
    public static long getFmmDurationTicks() {
        if (!available) {
            return -1L;
        }
        Object result = invoke(getDurationTicksMethod, null);
        // Only a boxed Long counts; null from a failed call, or any other type, gives -1.
        return result instanceof Long duration ? duration : -1L;
    }

    /**
     * Calls into FMM's lunar API. A failing call is logged once per run and
     * yields null.
     */
    private static Object invoke(Method method, Object instance, Object... args) {
        try {
            // The varargs array is passed straight through and must match the parameter list
            // resolved in register.
            return method.invoke(instance, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            if (!runtimeFailureLogged) {
                runtimeFailureLogged = true;
                Faithbound.LOGGER.warn(
                        "A call into Fai's Mythical Monstrosities' lunar API failed unexpectedly ({}); further failures this run won't be logged again.",
                        method, e
                );
            }
            // Callers read this null as false, null or -1 through their instanceof checks.
            return null;
        }
    }
}
