/*
 * Drives the lunar calendar of the faismythicalmonstrosities module through /faithbound lunar
 * commands and the game clock, in scripted games run by Game.play in a temporary world. Each
 * "status" prints an "Active moon" line, and activeMoons collects these lines in order, so a test
 * can read how the moon changed from one command to the next.
 */
package kya.faithbound.lunar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LunarCalendarTest {
    private static final String FMM = "faismythicalmonstrosities";

    @TempDir
    Path world;

    private static List<String> activeMoons(String out) {
        List<String> moons = new ArrayList<>();
        // There is one entry per status command run, in order, so the list reads as a timeline.
        Matcher m = Pattern.compile("Active moon: (\\w+)").matcher(out);
        while (m.find()) moons.add(m.group(1));
        return moons;
    }

    @Test
    void forecastMoonStartsAtDuskAndEndsAtDawn() {
        // With both gaps at 1, the reroll forecasts a moon for every coming night. One tick past
        // 36540 (dayTime 12540 of night 1) there is still no moon, and the next tick brings it.
        // One tick past 47857 the moon holds, and the next tick ends it.
        String out = Game.play(world, FMM,
                "/faithbound lunar mingap 1", "/faithbound lunar maxgap 1", "/faithbound lunar reroll", "tick 1",
                "/faithbound lunar status",
                "time 36540", "tick 1", "/faithbound lunar status",
                "tick 1", "/faithbound lunar status",
                "time 47857", "tick 1", "/faithbound lunar status",
                "tick 1", "/faithbound lunar status", "stop");
        Matcher first = Pattern.compile("Forecast: (\\w+) in 1 night \\(night 1\\), \\w+ in 2 nights \\(night 2\\), "
                + "\\w+ in 3 nights \\(night 3\\)").matcher(out);
        assertTrue(first.find(), out);
        String moon = first.group(1);
        assertEquals(List.of("none", "none", moon, moon, "none"), activeMoons(out), out);
        assertTrue(out.contains("[lunar] " + moon + " started for the night (forecast)."), out);
        assertTrue(out.contains("[lunar] " + moon + " ended."), out);
        assertTrue(out.contains("Nights since last moon: 0"), out);
    }

    @Test
    void commandsRefuseBadInputAndKeepOneMoonAtATime() {
        // Each accepted command is followed by one that must be refused: a second start while blue
        // is up, a second stop, a second schedule and unschedule, and gap values outside the
        // allowed range.
        String out = Game.play(world, FMM,
                "/faithbound lunar start purple",
                "/faithbound lunar start blue", "/faithbound lunar start blood",
                "/faithbound lunar stop", "/faithbound lunar stop",
                "/faithbound lunar schedule harvest", "/faithbound lunar schedule blue",
                "/faithbound lunar unschedule", "/faithbound lunar unschedule",
                "/faithbound lunar mingap 0", "/faithbound lunar mingap 15", "/faithbound lunar maxgap 4",
                "/faithbound lunar maxgap 5", "/faithbound lunar mingap 5",
                "/faithbound lunar status", "stop");
        assertTrue(out.contains("[console] Unknown moon. Valid: blood, harvest, blue."), out);
        assertTrue(out.contains("[console] Started blue moon."), out);
        assertTrue(out.contains("[console] Couldn't start blood moon — a moon may already be active."), out);
        assertTrue(out.contains("[console] Stopped blue moon (Faithbound's own)."), out);
        assertTrue(out.contains("[console] No moon was active."), out);
        assertTrue(out.contains("[console] Scheduled harvest moon for night 0 (tonight)."), out);
        assertTrue(out.contains("[console] A harvest moon is already scheduled for night 0"), out);
        assertTrue(out.contains("[console] Unscheduled the pending harvest moon."), out);
        assertTrue(out.contains("[console] Nothing is currently scheduled."), out);
        assertTrue(out.contains("[console] Integer must not be less than 1, found 0"), out);
        // The defaults show through these refusals: the maximum is 14 nights, and after the
        // rejected 15 the minimum is still 5, which is why maxgap 4 fails.
        assertTrue(out.contains("Minimum spacing (15) can't exceed the current maximum (14 nights)"), out);
        assertTrue(out.contains("Maximum spacing (4) can't be below the current minimum (5 nights)"), out);
        assertTrue(out.contains("Forecast window: 5-5 nights | Active moon: none"), out);
        assertTrue(out.contains("Token-scheduled: none"), out);
    }

    @Test
    void pausedRollsLeaveTheNightOpenUntilResumed() {
        // While paused, forty ticks into the night still show no moon. The scheduled blood moon
        // starts only on the first tick after resume.
        String out = Game.play(world, FMM,
                "/faithbound lunar schedule blood", "/faithbound lunar pause",
                "time 13000", "tick 40", "/faithbound lunar status",
                "/faithbound lunar resume", "tick 1", "/faithbound lunar status", "stop");
        assertEquals(List.of("none", "blood"), activeMoons(out), out);
        assertTrue(out.contains("Paused: true"), out);
        assertTrue(out.contains("[lunar] blood started for the night (scheduled)."), out);
    }

    @Test
    void rewoundClockPullsTheScheduledMoonBackAndItSurvivesARestart() {
        // Time 50000 falls on night 2, so the schedule is for "tonight". Rewinding to 1000, which
        // is night 0, moves the pending moon to night 0 rather than leaving it two nights ahead.
        String before = Game.play(world, FMM,
                "time 50000", "tick 1", "/faithbound lunar schedule blue",
                "time 1000", "tick 1", "/faithbound lunar status", "stop");
        assertTrue(before.contains("Scheduled blue moon for night 2 (tonight)."), before);
        assertTrue(before.contains("Token-scheduled: blue moon for night 0"), before);
        // A fresh game in the same world still reports the schedule, and the moon fires one tick
        // after 12541.
        String after = Game.play(world, FMM, "/faithbound lunar status", "time 12541", "tick 1", "stop");
        assertTrue(after.contains("Token-scheduled: blue moon for night 0"), after);
        assertTrue(after.contains("[lunar] blue started for the night (scheduled)."), after);
    }

    @Test
    void withoutFmmThereIsNoLunarCommand() {
        // A null mod list leaves the module disabled, so the lunar command fails to parse and
        // nothing logs under [lunar].
        String out = Game.play(world, null, "/faithbound lunar status", "time 13000", "tick 20", "stop");
        assertTrue(out.contains("the lunar events module is disabled"), out);
        assertTrue(out.contains("[console] Incorrect argument for command"), out);
        assertFalse(out.contains("[lunar]"), out);
    }
}
