// Stand-in for Fai's Mythical Monstrosities' lunar event manager (the active moon per world); not the real mod.
package net.fai.mythicalmonstrosities.lunar;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3218;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** One event at a time per world; an event ends by itself once it has run for the configured duration. */
public final class LunarEventManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("faismythicalmonstrosities");

    /** FMM's lunarEvents.durationTicks setting. */
    public static long durationTicks = 24000L;

    private record Active(LunarEvent event, long startGameTime) { }

    private static final Map<class_3218, Active> ACTIVE = new HashMap<>();

    private LunarEventManager() {
    }

    /** Starts the event unless one is already running in that world. */
    public static boolean forceStartEvent(class_3218 world, LunarEvent event) {
        if (isActive(world)) return false;
        ACTIVE.put(world, new Active(event, world.method_8510()));
        LOGGER.info("[lunar] {} has begun", event);
        return true;
    }

    /** Ends the running event; false when none was running. */
    public static boolean stopEvent(class_3218 world, boolean natural) {
        if (!isActive(world)) return false;
        LOGGER.info("[lunar] {} has ended", ACTIVE.remove(world).event());
        return true;
    }

    public static boolean isActive(class_3218 world) {
        Active active = ACTIVE.get(world);
        if (active != null && world.method_8510() - active.startGameTime() >= durationTicks) {
            ACTIVE.remove(world);
            LOGGER.info("[lunar] {} has run its course", active.event());
            return false;
        }
        return active != null;
    }

    public static boolean isActive(class_3218 world, LunarEvent event) {
        return isActive(world) && ACTIVE.get(world).event() == event;
    }

    public static long getDurationTicks() {
        return durationTicks;
    }
}
