package kya.faithbound.faith;

import static kya.faithbound.Game.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks The Calling, an item granted once a player's accrued playtime reaches a per-player
 * threshold drawn from an admin-set range in hours. The tests shrink that range to a few ticks,
 * then cover the live grant with its broadcast and whisper sound, and accrual holding while paused
 * or for a player with a faith. They also cover pause state and playtime surviving restarts, a
 * single silent catch-up at login, and the range refusals, resets and revokes.
 */
class CallingTest {

    @TempDir
    Path world;

    @Test
    void playtimeReachesTheThresholdAndTheCallingArrivesWithAnnouncementAndWhisper() {
        // 0.001 to 0.002 hours is 72 to 144 ticks, so 150 ticks pass the threshold whatever value
        // is drawn.
        String out = Game.play(world, null, "join Alice op", "/faithbound calling range 0.001 0.002",
                "tick 150", "inv Alice", "stop");
        assertEquals(1, count(out, "[Alice] Alice has received The Calling."), out);
        assertTrue(out.contains("sound faithbound:whisper to Alice"), out);
        assertTrue(out.contains("[Alice inventory] 0:1 faithbound:the_calling"), out);
        // Apart from the save line, the session prints no host line.
        assertFalse(out.replace("[host] saved and stopped", "").contains("[host]"), out);
    }

    @Test
    void accrualHoldsWhilePausedAndForTheChosenAndPauseAndPlaytimeSurviveARestart() {
        // Paused before any ticks, so 200 ticks leave Bob at zero.
        String first = Game.play(world, null, "join Alice op", "join Bob",
                "/faithbound calling range 0.001 0.002", "/faithbound calling pause", "tick 200",
                "as Alice /faithbound calling status Bob", "stop");
        assertTrue(first.contains("Bob — Faith: UNCHOSEN | Playtime: 0h 0m 0s (0 ticks)"), first);
        assertFalse(first.contains("received The Calling"), first);

        String second = Game.play(world, null, "join Alice op", "join Bob",
                "as Alice /faithbound calling status Bob", "/faithbound calling resume",
                "as Alice /faithbound setfaith acolyte", "tick 60", "/faithbound calling pause", "tick 500",
                "as Alice /faithbound calling status", "stop");
        // The tiny range prints as 0.00h at two decimals, and the paused flag came back from the
        // save.
        assertTrue(second.contains("Calling range: 0.00h - 0.00h | Paused: true"), second);
        assertTrue(second.contains("Alice — Faith: ACOLYTE | Playtime: 0h 0m 0s (0 ticks)"), second);

        String third = Game.play(world, null, "join Alice op", "join Bob",
                "as Alice /faithbound calling status Bob", "stop");
        // Bob accrued only the 60 ticks between resume and pause, 3 seconds; Alice, given a faith,
        // accrued none.
        assertTrue(third.contains("Bob — Faith: UNCHOSEN | Playtime: 0h 0m 3s (60 ticks)"), third);
    }

    @Test
    void loginCatchesUpAPassedThresholdOnceWithoutAnnouncement() {
        // Playtime set past the threshold is never equal to it, so no tick grants the Calling.
        String out = Game.play(world, null, "join Alice op", "/faithbound calling range 0.001 0.002",
                "as Alice /faithbound setplaytime 1000", "tick 20", "inv Alice",
                "leave Alice", "join Alice op", "inv Alice", "leave Alice", "join Alice op", "inv Alice",
                "stop");
        // An empty inventory line shows the 20 ticks granted nothing; two later logins each show
        // the item, but it was granted only once, with no broadcast.
        assertTrue(out.contains("[Alice inventory]\n"), out);
        assertEquals(2, count(out, "[Alice inventory] 0:1 faithbound:the_calling\n"), out);
        assertEquals(1, count(out, "Granted The Calling to Alice"), out);
        assertFalse(out.contains("has received The Calling"), out);
    }

    @Test
    void rangeRefusalsAndAdminResetsAndRevoke() {
        // 2 2 and 3 1 fail the max-above-min rule, while -1 is refused by the argument parser
        // before that check runs.
        String out = Game.play(world, null, "join Alice op", "join Bob",
                "/faithbound calling range 2 2", "/faithbound calling range 3 1", "/faithbound calling range -1 2",
                "as Bob /faithbound calling status",
                "/faithbound calling range 0.001 0.002", "tick 150", "/faithbound calling range 1.5 3",
                "as Alice /faithbound calling status",
                "/faithbound calling revoke Alice", "as Alice /faithbound setplaytime 99", "/faithbound calling reset Alice",
                "as Alice /faithbound calling status Alice", "/faithbound calling reset all",
                "as Alice /faithbound calling status Bob", "hold Bob minecraft:bread",
                "/faithbound calling revoke Bob", "stop");
        assertEquals(2, count(out, "[console] Invalid range — min must be >= 0 and max must be greater than min."), out);
        assertTrue(out.contains("[console] Double must not be less than 0.0, found -1.0"), out);
        assertTrue(out.contains("[Bob] Unknown or incomplete command"), out);
        assertTrue(out.contains("[Alice] Calling range: 1.50h - 3.00h | Paused: false"), out);
        // After 150 ticks the range becomes 1.5 to 3 hours, so the threshold shown is drawn from
        // it and matched loosely as 1h 30m to 1h 59m, 2h, or exactly 3h 0m 0s.
        assertTrue(out.matches("(?s).*Alice — Faith: UNCHOSEN \\| Playtime: 0h 0m 7s \\(150 ticks\\) \\| Threshold: "
                + "(1h [3-5]\\dm|2h|3h 0m 0s).* \\| Has Calling: true.*"), out);
        assertTrue(out.contains("Alice still holds The Calling in their inventory right now"), out);
        assertTrue(out.contains("Alice — Faith: UNCHOSEN | Playtime: 0h 0m 0s (0 ticks)"), out);
        // reset all counts both online players, so it reports 2.
        assertTrue(out.contains("Reset accrued playtime to 0 for 2 online player(s)."), out);
        assertTrue(out.contains("Bob — Faith: UNCHOSEN | Playtime: 0h 0m 0s (0 ticks)"), out);
        assertTrue(out.contains("Bob's inventory holds none right now"), out);
    }
}
