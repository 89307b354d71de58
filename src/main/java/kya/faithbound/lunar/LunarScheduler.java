package kya.faithbound.lunar;

import java.util.List;
import java.util.UUID;

import kya.faithbound.Faithbound;
import kya.faithbound.advancement.FaithboundAdvancements;
import kya.faithbound.config.FaithboundLunarConfig;
import kya.faithbound.config.FaithboundLunarConfigManager;
import kya.faithbound.registry.QuestItems;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * Decides which moon runs each night and drives moon start/end off
 * Faithbound's own state.
 *
 * <p>Runs every server tick. {@link #register} also calls
 * {@link FaithboundLunarConfigManager#get()} once up front so the config
 * is loaded from the first startup.
 */
public final class LunarScheduler {
    /** Day-cycle tick where dusk begins. */
    static final long DUSK_TICK = 12542L;

    /** Day-cycle tick where dawn/night-end begins. */
    static final long DAWN_TICK = 23859L;

    /** A full Overworld day in ticks. */
    static final long DAY_LENGTH = 24000L;

    /**
     * Length of a full night, in ticks - the span from {@link #DUSK_TICK}
     * to {@link #DAWN_TICK} ({@code 11317}). A moon's tracked duration
     * should never legitimately exceed this; {@link #tick} uses it as a
     * sanity backstop, and {@link #warnIfFmmDurationTooShort} compares
     * FMM's configured duration against it.
     */
    private static final long NIGHT_SPAN = DAY_LENGTH - DUSK_TICK + DAWN_TICK - DAY_LENGTH;

    /** Guards {@link #warnIfFmmDurationTooShort} to one warning per server session. */
    private static boolean durationWarningLogged = false;

    /**
     * Server-side wall-clock time (epoch millis) of the most recent
     * server tick {@link #tick} saw run. Starts at {@code 0}, meaning
     * "no observation yet".
     */
    private static long lastTickMillis = 0L;

    private LunarScheduler() {}

    /** Wires this scheduler into the server tick loop. */
    static void register() {
        // Touch the config so it is loaded on server start.
        FaithboundLunarConfigManager.get();
        ServerTickEvents.END_SERVER_TICK.register(LunarScheduler::tick);
    }

    /** Which night number {@code dayTime} falls into (one per {@code 24000}-tick day). */
    public static long computeNight(long dayTime) {
        return Math.floorDiv(dayTime, DAY_LENGTH);
    }

    /** True while {@code dayTime} is inside the dusk-to-dawn night window. */
    public static boolean isNightWindow(long dayTime) {
        long timeOfDay = Math.floorMod(dayTime, DAY_LENGTH);
        return timeOfDay >= DUSK_TICK && timeOfDay < DAWN_TICK;
    }

    /**
     * The next night number that has not yet reached its night window:
     * the current night if its dusk-to-dawn window hasn't started, otherwise
     * the following one.
     */
    public static long computeNextNight(long dayTime) {
        long night = computeNight(dayTime);
        return isNightWindow(dayTime) ? night + 1 : night;
    }

    /**
     * The server-side wall-clock time ({@link System#currentTimeMillis}) of
     * the most recent server tick {@link #tick} observed running. {@code 0}
     * means no tick has been observed yet since this server session started.
     */
    public static long getLastTickMillis() {
        return lastTickMillis;
    }

    private static void tick(MinecraftServer server) {
        lastTickMillis = System.currentTimeMillis();
        // Stamped first, before any early exit, so it advances on every server tick whatever the
        // moon state.
        class_3218 level = server.method_30002();
        LunarSchedule schedule = LunarSchedule.get(server);
        long dayTime = level.method_8532();

        // Handle /time set rewinding before doing anything else.
        long night = computeNight(dayTime);
        boolean inNightWindow = isNightWindow(dayTime);
        // Runs before the forecast and dusk logic below so they see night numbers already
        // corrected for the new time.
        schedule.reconcileForRewind(night, inNightWindow);

        FaithboundLunarConfig cfg = FaithboundLunarConfigManager.get();
        if (cfg.enabled && !cfg.paused) {
            // Filled before onDusk runs later in this tick, so the forecast check there sees up to
            // three entries while enabled.
            int forecastSize = schedule.getForecast().size();
            ensureForecast(schedule, cfg, level.method_8409(), night);
            // A refill (after a reroll, say) changes the forecast page, so the starchart is re-sent.
            if (schedule.getForecast().size() != forecastSize) LunarStarchart.broadcast(server);
        }
        checkPendingStardaisStillThere(level, schedule);

        LunarMoon active = schedule.getActiveMoon();
        if (active == null) {
            // No moon of ours running. A foreign one (started by something
            // other than Faithbound) gets adopted or stopped based on config.
            if (FmmLunarCompat.isActive(level)) {
                // Only checked while we track nothing; once adopted, the moon takes the branches
                // below.
                handleForeignMoon(level, schedule, night, dayTime);
            }
        } else if (!FmmLunarCompat.isActive(level)) {
            // FMM no longer reports an active event, so the moon ended on
            // FMM's side. Despawn its gemstone and clear our tracking.
            FmmStardaisCompat.clearGemstoneIfPresent(level, schedule.getActiveStardaisPos());
            // Night number is passed along with the clear; the starchart is re-sent because its
            // active flag changes.
            schedule.clearActiveMoon(night);
            LunarStarchart.broadcast(level.method_8503());
            Faithbound.LOGGER.info("[lunar] {} is no longer active on FMM's side - clearing Faithbound's tracking.", active.getId());
        } else if (!inNightWindow) {
            // Dawn is a hard boundary: end the moon once the night window is over.
            onDawn(level, schedule, night, active);
        } else {
            // Sanity backstop: a tracked moon should never last longer than a
            // full night. If it has, end it through the normal dawn path.
            long elapsed = Math.max(0, dayTime - schedule.getActiveStartDayTime());
            if (elapsed > NIGHT_SPAN) {
                Faithbound.LOGGER.warn("[lunar] {} has been tracked active for {} ticks - longer than a full night can last - force-stopping as a safety backstop.", active.getId(), elapsed);
                onDawn(level, schedule, night, active);
            }
        }

        // Roll each night once, on the first tick seen inside its night window.
        if (inNightWindow && schedule.getLastRolledNight() != night) {
            // Runs after the end checks, so a moon ended this tick does not block the roll.
            // handleForeignMoon also sets lastRolledNight, so that night is skipped here.
            onDusk(level, schedule, night);
        }
    }

    /**
     * Runs the dusk decision once per night. If a moon is already running we
     * just mark the night consumed. Otherwise we start the scheduled moon if
     * one is due, else the next forecast moon once its night has come. If FMM
     * refuses to start it, the night is consumed without a moon.
     */
    private static void onDusk(class_3218 level, LunarSchedule schedule, long night) {
        FaithboundLunarConfig cfg = FaithboundLunarConfigManager.get();
        // Returns without consuming the night, so re-enabling or unpausing mid-night still rolls
        // that night.
        if (!cfg.enabled || cfg.paused) {
            return;
        }

        // A moon is already running for this night - just consume the night.
        if (schedule.getActiveMoon() != null) {
            schedule.setLastRolledNight(night);
            return;
        }

        // A scheduled moon takes the night outright - the forecast is not
        // consulted and waits for a later night.
        LunarMoon scheduled = schedule.getScheduledMoon();
        // A scheduled night already in the past still fires on the next night window.
        if (scheduled != null && night >= schedule.getScheduledNight()) {
            // Grab the scheduled state before clearing it so it can be
            // carried over to the active moon below.
            class_2338 pos = schedule.getScheduledStardaisPos();
            UUID callerId = schedule.getScheduledCallerId();
            String callerName = schedule.getScheduledCallerName();
            // Cleared and the night consumed before the start attempt, so a refused start drops
            // the scheduled moon rather than retrying it every tick.
            schedule.clearScheduledMoon();
            schedule.setLastRolledNight(night);

            warnIfFmmDurationTooShort();
            if (FmmLunarCompat.forceStartEvent(level, scheduled)) {
                // Start is recorded as the current time, which the backstop in tick measures from.
                schedule.setActiveMoon(scheduled, level.method_8532());
                schedule.setActiveStardaisPos(pos);
                // Carry the caller forward so the starchart can report who
                // called this moon while it's running.
                schedule.setActiveCaller(callerId, callerName);
                // Move the token from the pending display into the Stardais itself.
                handOffToActiveDisplay(level, pos, scheduled);
                LunarStarchart.broadcast(level.method_8503());
                FaithboundAdvancements.onMoonStarted(level.method_8503(), scheduled);
                if (callerId != null) {
                    FaithboundAdvancements.onMoonStartedByToken(level.method_8503(), callerId);
                }
                Faithbound.LOGGER.info("[lunar] {} started for the night (scheduled).", scheduled.getId());
            } else {
                // FMM refused the start; drop the pending token display.
                if (pos != null) {
                    // The pending display is only cleared when a Stardais position was recorded.
                    LunarStardaisDisplay.broadcastClear(level.method_8503());
                }
                LunarStarchart.broadcast(level.method_8503());
                Faithbound.LOGGER.warn("[lunar] forceStartEvent unexpectedly refused to start the scheduled {} - FMM may have started something between the availability check and this call.", scheduled.getId());
            }
            return;
        }

        List<LunarSchedule.ForecastEntry> forecast = schedule.getForecast();
        if (forecast.isEmpty()) {
            return;
        }
        LunarSchedule.ForecastEntry next = forecast.get(0);
        // Not consumed yet, so every tick of this window re-checks; lastRolledNight stays put
        // until a forecast night is reached.
        if (night < next.night()) {
            return;
        }

        // Consumed before the start attempt. On refusal the entry stays first, and since night
        // still meets its night, it is tried again at the next night window.
        schedule.setLastRolledNight(night);
        warnIfFmmDurationTooShort();
        if (FmmLunarCompat.forceStartEvent(level, next.moon())) {
            // Removed only after a successful start, then topped back up to three anchored on the
            // remaining last entry.
            schedule.removeFirstForecastEntry();
            ensureForecast(schedule, cfg, level.method_8409(), night);
            schedule.setActiveMoon(next.moon(), level.method_8532());
            LunarStarchart.broadcast(level.method_8503());
            FaithboundAdvancements.onMoonStarted(level.method_8503(), next.moon());
            Faithbound.LOGGER.info("[lunar] {} started for the night (forecast).", next.moon().getId());
        } else {
            Faithbound.LOGGER.warn("[lunar] forceStartEvent unexpectedly refused to start the forecast {} - FMM may have started something between the availability check and this call.", next.moon().getId());
        }
    }

    /**
     * Adopts or stops a moon we didn't start, based on
     * {@link FaithboundLunarConfig#adoptForeignMoons}. Adopting records it
     * as our active moon so Faithbound owns its end too; either way the
     * current night is consumed once its night window has begun.
     *
     * <p>Adopting never calls {@link #handOffToActiveDisplay}: an adopted
     * moon has no Stardais.</p>
     */
    private static void handleForeignMoon(class_3218 level, LunarSchedule schedule, long night, long dayTime) {
        FaithboundLunarConfig cfg = FaithboundLunarConfigManager.get();
        if (cfg.adoptForeignMoons) {
            LunarMoon moon = FmmLunarCompat.currentActiveMoon(level);
            // Returns without consuming the night, so adoption is retried on the next tick.
            if (moon == null) {
                return;
            }
            schedule.setActiveMoon(moon, dayTime);
            schedule.setActiveStardaisPos(null);
            schedule.setActiveCaller(null, null);
            if (isNightWindow(dayTime)) schedule.setLastRolledNight(night);
            LunarStarchart.broadcast(level.method_8503());
            FaithboundAdvancements.onMoonStarted(level.method_8503(), moon);
            Faithbound.LOGGER.info("[lunar] Adopted a foreign {} moon Faithbound didn't start.", moon.getId());
        } else {
            FmmLunarCompat.stopEvent(level, true);
            if (isNightWindow(dayTime)) schedule.setLastRolledNight(night);
            // No starchart broadcast here, because our tracked state is unchanged.
            Faithbound.LOGGER.info("[lunar] Force-stopped a foreign moon Faithbound didn't start (adoptForeignMoons is false).");
        }
    }

    /**
     * Keeps the forecast topped up to three entries. Each new entry is placed
     * a random {@code minNightsBetween..maxNightsBetween} nights after the
     * last one (never before {@code currentNight}), with its moon type rolled
     * by weight when it is appended.
     */
    private static void ensureForecast(LunarSchedule schedule, FaithboundLunarConfig cfg, class_5819 rand, long currentNight) {
        while (schedule.getForecast().size() < LunarSchedule.FORECAST_SIZE) {
            List<LunarSchedule.ForecastEntry> forecast = schedule.getForecast();
            // Each entry is spaced from the last one, not from tonight. Example: empty forecast,
            // night 10, gaps 3..6 gives a first entry on night 13 to 16.
            long anchor = forecast.isEmpty() ? currentNight : forecast.get(forecast.size() - 1).night();
            // Stops a last entry already in the past from placing new entries before tonight.
            anchor = Math.max(anchor, currentNight);

            // A negative minimum becomes 0, and a maximum below the minimum collapses to it. With
            // 0..0 every entry lands on the anchor night itself.
            int min = Math.max(0, cfg.minNightsBetween);
            int max = Math.max(min, cfg.maxNightsBetween);
            // Example: min 2, max 5 gives 2 plus a draw from 4 values, so a gap of 2 to 5.
            int gap = min + (max > min ? rand.method_43048(max - min + 1) : 0);

            schedule.appendForecastEntry(rollMoon(rand, cfg), anchor + gap);
        }
    }

    /**
     * The moon's night ended. Tell FMM to stop it, despawn any gemstone at
     * its Stardais, and clear the active-moon tracking.
     */
    private static void onDawn(class_3218 level, LunarSchedule schedule, long night, LunarMoon moon) {
        FmmLunarCompat.stopEvent(level, true);
        FmmStardaisCompat.clearGemstoneIfPresent(level, schedule.getActiveStardaisPos());
        // Ends tracking for the moon whatever the night window state. Callers reach this at dawn
        // or from the over-long backstop.
        schedule.clearActiveMoon(night);
        LunarStarchart.broadcast(level.method_8503());
        Faithbound.LOGGER.info("[lunar] {} ended.", moon.getId());
    }

    /**
     * Hands the moon's token off from the pending display
     * ({@link LunarStardaisDisplay}) into the Stardais block at {@code pos}.
     * Does nothing when {@code pos} is null (a moon with no Stardais).
     */
    private static void handOffToActiveDisplay(class_3218 level, class_2338 pos, LunarMoon moon) {
        if (pos == null) {
            return;
        }
        // Cleared even if no token item exists for the moon, in which case nothing is seated.
        LunarStardaisDisplay.broadcastClear(level.method_8503());
        class_1792 item = QuestItems.tokenItemFor(moon);
        if (item != null) {
            FmmStardaisCompat.trySeat(level, pos, moon, new class_1799(item));
        }
    }

    /**
     * Stops displaying a pending token when the Stardais block it floats
     * above is gone. Runs every 20 ticks, and only when the block's chunk
     * is loaded.
     */
    private static void checkPendingStardaisStillThere(class_3218 level, LunarSchedule schedule) {
        if (level.method_8510() % 20L != 0L) {
            return;
        }
        // A scheduled moon whose position is cleared here still starts at dusk, but with no
        // Stardais: the hand-off then does nothing.
        class_2338 pos = schedule.getScheduledStardaisPos();
        if (pos == null) {
            return;
        }
        if (!level.method_8477(pos)) {
            // Can't observe the block right now - skip this check.
            return;
        }
        // Only the block type is checked, so a Stardais replaced by another Stardais keeps the
        // display.
        if (!FmmStardaisInterceptor.isStardaisBlock(level.method_8320(pos).method_26204())) {
            schedule.clearScheduledStardaisPos();
            LunarStardaisDisplay.broadcastClear(level.method_8503());
            Faithbound.LOGGER.info("[lunar] The Stardais showing a pending token is gone - stopped rendering it.");
        }
    }

    /** Weighted pick across the three moon types using the configured weights. */
    private static LunarMoon rollMoon(class_5819 rand, FaithboundLunarConfig cfg) {
        double wBlood = Math.max(0.0, cfg.weightBlood);
        double wHarvest = Math.max(0.0, cfg.weightHarvest);
        double wBlue = Math.max(0.0, cfg.weightBlue);
        double total = wBlood + wHarvest + wBlue;
        // All weights zero or negative falls back to HARVEST instead of dividing by nothing.
        if (total <= 0.0) {
            return LunarMoon.HARVEST;
        }
        // Example: weights 1, 2, 1 give total 4. A roll below 1 is BLOOD, from 1 to below 3 is
        // HARVEST, the rest BLUE.
        double roll = rand.method_43058() * total;
        if (roll < wBlood) {
            return LunarMoon.BLOOD;
        }
        roll -= wBlood;
        if (roll < wHarvest) {
            return LunarMoon.HARVEST;
        }
        return LunarMoon.BLUE;
    }

    /**
     * Warns once if FMM's configured event duration is shorter than a
     * full night - Faithbound ends every moon at dawn itself, but FMM may
     * end an event early, leaving a gap with no moon visuals for the rest
     * of the night. Checked when a moon starts; a negative duration never
     * triggers this.
     */
    private static void warnIfFmmDurationTooShort() {
        if (durationWarningLogged) {
            return;
        }
        long fmmDuration = FmmLunarCompat.getFmmDurationTicks();
        if (fmmDuration >= 0 && fmmDuration < NIGHT_SPAN) {
            durationWarningLogged = true;
            Faithbound.LOGGER.warn(
                "[lunar] FMM's configured lunarEvents.durationTicks ({}) is shorter than a full night (~{} ticks). "
                + "Faithbound still ends every moon itself at dawn, but FMM may end it early first, "
                + "leaving a gap with no moon visuals for the rest of the night. "
                + "Raise durationTicks in config/faismythicalmonstrosities.json to at least {} (24000 is simplest) to cover any night.",
                fmmDuration, NIGHT_SPAN, NIGHT_SPAN);
        }
    }
}
