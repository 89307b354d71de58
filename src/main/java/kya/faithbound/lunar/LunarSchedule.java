package kya.faithbound.lunar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2519;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Overworld-scoped persistent record of the lunar schedule: the active moon and when it started,
 * the scheduled moon and its night, the last rolled night, the Stardais positions and callers for
 * the scheduled and active moons, the recently ended moons and the forecast.
 */
public final class LunarSchedule extends class_18 {

    /**
     * Name the data is saved under. Changing it orphans existing saves.
     */
    private static final String DATA_NAME = "faithbound_lunar_schedule";

    private static final class_18.class_8645<LunarSchedule> FACTORY =
            new class_18.class_8645<>(LunarSchedule::new, LunarSchedule::load, null);

    /**
     * These keys are the on-disk format. Renaming one drops that value from older saves.
     */
    private static final String KEY_ACTIVE_MOON = "ActiveMoon";
    private static final String KEY_ACTIVE_START_DAY_TIME = "ActiveStartDayTime";
    private static final String KEY_LAST_MOON_END_NIGHT = "LastMoonEndNight";
    private static final String KEY_LAST_ROLLED_NIGHT = "LastRolledNight";
    private static final String KEY_SCHEDULED_MOON = "ScheduledMoon";
    private static final String KEY_SCHEDULED_NIGHT = "ScheduledNight";
    private static final String KEY_SCHEDULED_STARDAIS_POS = "ScheduledStardaisPos";
    private static final String KEY_ACTIVE_STARDAIS_POS = "ActiveStardaisPos";
    private static final String KEY_SCHEDULED_CALLER_ID = "ScheduledCallerId";
    private static final String KEY_SCHEDULED_CALLER_NAME = "ScheduledCallerName";
    private static final String KEY_ACTIVE_CALLER_ID = "ActiveCallerId";
    private static final String KEY_ACTIVE_CALLER_NAME = "ActiveCallerName";
    private static final String KEY_RECENT_MOONS = "RecentMoons";
    private static final String KEY_FORECAST = "Forecast";
    private static final String KEY_FORECAST_MOON = "Moon";
    private static final String KEY_FORECAST_NIGHT = "Night";

    private static final int RECENT_MOONS_CAP = 3;
    public static final int FORECAST_SIZE = 3;

    // Far below any real night index, but not MIN_VALUE, so adding a night count to it
    // can't overflow.
    static final long NEVER = Long.MIN_VALUE / 2;

    private LunarMoon activeMoon;
    private long activeStartDayTime;

    public record ForecastEntry(LunarMoon moon, long night) {}

    private long lastMoonEndNight = NEVER;
    private long lastRolledNight = NEVER;
    // Highest night index seen so far, used to detect the clock moving backwards. Not persisted.
    private long highestObservedNight = NEVER;
    private LunarMoon scheduledMoon;
    /**
     * Only meaningful while scheduledMoon is non-null. clearScheduledMoon leaves it as it was.
     */
    private long scheduledNight;
    private class_2338 scheduledStardaisPos;
    private class_2338 activeStardaisPos;
    private UUID scheduledCallerId;
    private String scheduledCallerName;
    private UUID activeCallerId;
    private String activeCallerName;
    private final List<LunarMoon> recentMoons = new ArrayList<>(RECENT_MOONS_CAP);
    private final List<ForecastEntry> forecast = new ArrayList<>(FORECAST_SIZE);

    /**
     * Always stored on the overworld, so every dimension shares one schedule.
     */
    public static LunarSchedule get(MinecraftServer server) {
        return server.method_30002().method_17983()
                .method_17924(FACTORY, DATA_NAME);
    }

    public LunarMoon getActiveMoon() {
        return activeMoon;
    }

    public long getActiveStartDayTime() {
        return activeStartDayTime;
    }

    /**
     * Stardais position and caller are set separately.
     */
    public void setActiveMoon(LunarMoon moon, long startDayTime) {
        this.activeMoon = moon;
        this.activeStartDayTime = startDayTime;
        // Marks the data for saving, as every mutator here does.
        method_80();
    }

    /**
     * Night index of the most recent active-moon's end, or {@link #NEVER} if no moon has ever ended.
     * Kept across restarts.
     */
    public long getLastMoonEndNight() {
        return lastMoonEndNight;
    }

    /**
     * The night is recorded even if no moon was active. The recent list only grows when one was.
     */
    public void clearActiveMoon(long endedOnNight) {
        if (activeMoon != null) {
            // Prepend, cap at RECENT_MOONS_CAP, this is the most-recently-ended moon going forward.
            recentMoons.add(0, activeMoon);
            // With cap 3: [A, B, C] plus D gives [D, A, B].
            while (recentMoons.size() > RECENT_MOONS_CAP) {
                recentMoons.remove(recentMoons.size() - 1);
            }
        }
        activeMoon = null;
        activeStardaisPos = null;
        activeCallerId = null;
        activeCallerName = null;
        lastMoonEndNight = endedOnNight;
        method_80();
    }

    /**
     * World position of the currently active moon window's Stardais block, or null if none
     * has been placed (no window active, or one has ended).
     */
    public class_2338 getActiveStardaisPos() {
        return activeStardaisPos;
    }

    public void setActiveStardaisPos(class_2338 pos) {
        this.activeStardaisPos = pos;
        method_80();
    }

    /**
     * The most recently ended moons (newest first), capped at {@link #RECENT_MOONS_CAP}. Persists across restarts.
     */
    public List<LunarMoon> getRecentMoons() {
        return Collections.unmodifiableList(recentMoons);
    }

    /**
     * Caller of the active moon while one is active, otherwise the caller of the scheduled moon.
     */
    public UUID getCallerId() {
        // Which caller is returned switches on activeMoon alone, so an active moon with no caller
        // yields null.
        return activeMoon != null ? activeCallerId : scheduledCallerId;
    }

    public String getCallerName() {
        return activeMoon != null ? activeCallerName : scheduledCallerName;
    }

    /** Caller of the scheduled moon, or null if none. */
    public UUID getScheduledCallerId() {
        return scheduledCallerId;
    }

    public String getScheduledCallerName() {
        return scheduledCallerName;
    }

    public void setScheduledCaller(UUID id, String name) {
        this.scheduledCallerId = id;
        this.scheduledCallerName = name;
        method_80();
    }

    /**
     * Caller of the active moon; cleared by {@link #clearActiveMoon}.
     */
    public void setActiveCaller(UUID id, String name) {
        this.activeCallerId = id;
        this.activeCallerName = name;
        method_80();
    }

    public long getLastRolledNight() {
        return lastRolledNight;
    }

    public void setLastRolledNight(long night) {
        // Marks dirty only on a real change, so repeating the same night does not force a save.
        if (lastRolledNight != night) {
            lastRolledNight = night;
            method_80();
        }
    }

    public LunarMoon getScheduledMoon() {
        return scheduledMoon;
    }

    public long getScheduledNight() {
        return scheduledNight;
    }

    public void scheduleMoon(LunarMoon moon, long night) {
        this.scheduledMoon = moon;
        this.scheduledNight = night;
        method_80();
    }

    /**
     * Drop the scheduled moon, its Stardais position and its caller.
     * The active-window caller is a separate field and is untouched.
     */
    public void clearScheduledMoon() {
        this.scheduledMoon = null;
        this.scheduledStardaisPos = null;
        this.scheduledCallerId = null;
        this.scheduledCallerName = null;
        method_80();
    }

    /**
     * World position of the Stardais block for the currently scheduled (not yet active) moon, or
     * null if none has been scheduled or placed yet.
     */
    public class_2338 getScheduledStardaisPos() {
        return scheduledStardaisPos;
    }

    public void setScheduledStardaisPos(class_2338 pos) {
        this.scheduledStardaisPos = pos;
        method_80();
    }

    public void clearScheduledStardaisPos() {
        if (scheduledStardaisPos != null) {
            scheduledStardaisPos = null;
            method_80();
        }
    }

    public List<ForecastEntry> getForecast() {
        return Collections.unmodifiableList(forecast);
    }

    /**
     * No size cap is enforced here, so FORECAST_SIZE must be kept by the caller.
     */
    void appendForecastEntry(LunarMoon moon, long night) {
        forecast.add(new ForecastEntry(moon, night));
        method_80();
    }

    void removeFirstForecastEntry() {
        if (!forecast.isEmpty()) {
            forecast.remove(0);
            method_80();
        }
    }

    /**
     * Clear the forecast, no-op if already empty.
     */
    public void clearForecast() {
        if (!forecast.isEmpty()) {
            forecast.clear();
            method_80();
        }
    }

    /**
     * Detect the clock moving back to an earlier night and fix the schedule.
     *
     * @param night         current night index
     * @param isNightWindow whether the current time lies in a night window; a pending schedule
     *                      ahead of the clock is then moved to {@code night + 1}, otherwise to
     *                      {@code night}
     */
    public void reconcileForRewind(long night, boolean isNightWindow) {
        // Example: highest seen 12, now 10, scheduled 14 → moved to 11 in a night window, else to
        // 10. highestObservedNight is not lowered.
        if (night < highestObservedNight) {
            // Re-opens this night's roll, whether or not a moon is scheduled.
            lastRolledNight = NEVER;
            // Pull a pending booking that now sits ahead of the rewound clock back to it.
            if (scheduledMoon != null && scheduledNight > night) {
                scheduledNight = isNightWindow ? night + 1 : night;
            }
            method_80();
        } else if (night > highestObservedNight) {
            highestObservedNight = night;
            // No dirty-mark, unpersisted state.
        }
        // night == highestObservedNight: nothing to do.
    }

    // ---- Save/load ----

    private static LunarSchedule load(class_2487 tag, class_7225.class_7874 registries) {
        LunarSchedule schedule = new LunarSchedule();
        if (tag.method_10545(KEY_ACTIVE_MOON)) {
            // An unknown id loads as no active moon. The start time is read regardless.
            schedule.activeMoon = LunarMoon.fromId(tag.method_10558(KEY_ACTIVE_MOON));
            schedule.activeStartDayTime = tag.method_10537(KEY_ACTIVE_START_DAY_TIME);
        }
        if (tag.method_10545(KEY_ACTIVE_STARDAIS_POS)) {
            // Packed-long position, the same encoding the save below writes.
            schedule.activeStardaisPos = class_2338.method_10092(tag.method_10537(KEY_ACTIVE_STARDAIS_POS));
        }
        // A missing key falls back to NEVER, matching a fresh instance.
        schedule.lastMoonEndNight = tag.method_10545(KEY_LAST_MOON_END_NIGHT)
                ? tag.method_10537(KEY_LAST_MOON_END_NIGHT) : NEVER;
        schedule.lastRolledNight = tag.method_10545(KEY_LAST_ROLLED_NIGHT)
                ? tag.method_10537(KEY_LAST_ROLLED_NIGHT) : NEVER;
        if (tag.method_10545(KEY_SCHEDULED_MOON)) {
            schedule.scheduledMoon = LunarMoon.fromId(tag.method_10558(KEY_SCHEDULED_MOON));
            // The night is read only alongside its moon, as the save writes them together.
            schedule.scheduledNight = tag.method_10537(KEY_SCHEDULED_NIGHT);
        }
        if (tag.method_10545(KEY_SCHEDULED_STARDAIS_POS)) {
            schedule.scheduledStardaisPos = class_2338.method_10092(tag.method_10537(KEY_SCHEDULED_STARDAIS_POS));
        }
        if (tag.method_10545(KEY_SCHEDULED_CALLER_ID)) {
            schedule.scheduledCallerId = class_2512.method_25930(tag.method_10580(KEY_SCHEDULED_CALLER_ID));
            // Name and id are written as a pair, so the name is read only when the id exists.
            schedule.scheduledCallerName = tag.method_10558(KEY_SCHEDULED_CALLER_NAME);
        }
        if (tag.method_10545(KEY_ACTIVE_CALLER_ID)) {
            schedule.activeCallerId = class_2512.method_25930(tag.method_10580(KEY_ACTIVE_CALLER_ID));
            schedule.activeCallerName = tag.method_10558(KEY_ACTIVE_CALLER_NAME);
        }
        // 8 = string tag type
        class_2499 recent = tag.method_10554(KEY_RECENT_MOONS, 8);
        for (int i = 0; i < recent.size(); i++) {
            LunarMoon moon = LunarMoon.fromId(recent.method_10608(i));
            // Unknown ids are dropped, so the list can load shorter than it was saved.
            if (moon != null) schedule.recentMoons.add(moon);
        }
        // 10 = compound tag type
        class_2499 forecastTags = tag.method_10554(KEY_FORECAST, 10);
        for (int i = 0; i < forecastTags.size(); i++) {
            class_2487 entry = forecastTags.method_10602(i);
            LunarMoon moon = LunarMoon.fromId(entry.method_10558(KEY_FORECAST_MOON));
            // Entries with an unknown moon are skipped, and the remaining order is kept.
            if (moon != null) {
                schedule.forecast.add(new ForecastEntry(moon, entry.method_10537(KEY_FORECAST_NIGHT)));
            }
        }
        return schedule;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        // Null fields are left out, and load treats a missing key as null.
        if (activeMoon != null) {
            tag.method_10582(KEY_ACTIVE_MOON, activeMoon.getId());
            tag.method_10544(KEY_ACTIVE_START_DAY_TIME, activeStartDayTime);
        }
        if (activeStardaisPos != null) {
            tag.method_10544(KEY_ACTIVE_STARDAIS_POS, activeStardaisPos.method_10063());
        }
        // Always written, even as NEVER, so load restores the same value.
        tag.method_10544(KEY_LAST_MOON_END_NIGHT, lastMoonEndNight);
        tag.method_10544(KEY_LAST_ROLLED_NIGHT, lastRolledNight);
        if (scheduledMoon != null) {
            tag.method_10582(KEY_SCHEDULED_MOON, scheduledMoon.getId());
            tag.method_10544(KEY_SCHEDULED_NIGHT, scheduledNight);
        }
        if (scheduledStardaisPos != null) {
            tag.method_10544(KEY_SCHEDULED_STARDAIS_POS, scheduledStardaisPos.method_10063());
        }
        if (scheduledCallerId != null) {
            tag.method_10566(KEY_SCHEDULED_CALLER_ID, class_2512.method_25929(scheduledCallerId));
            tag.method_10582(KEY_SCHEDULED_CALLER_NAME, scheduledCallerName);
        }
        if (activeCallerId != null) {
            tag.method_10566(KEY_ACTIVE_CALLER_ID, class_2512.method_25929(activeCallerId));
            tag.method_10582(KEY_ACTIVE_CALLER_NAME, activeCallerName);
        }
        class_2499 recent = new class_2499();
        for (LunarMoon moon : recentMoons) {
            // Written newest first, the order load reads them back in.
            recent.add(class_2519.method_23256(moon.getId()));
        }
        tag.method_10566(KEY_RECENT_MOONS, recent);
        class_2499 forecastTags = new class_2499();
        for (ForecastEntry entry : forecast) {
            class_2487 entryTag = new class_2487();
            entryTag.method_10582(KEY_FORECAST_MOON, entry.moon().getId());
            entryTag.method_10544(KEY_FORECAST_NIGHT, entry.night());
            forecastTags.add(entryTag);
        }
        tag.method_10566(KEY_FORECAST, forecastTags);
        return tag;
    }
}
