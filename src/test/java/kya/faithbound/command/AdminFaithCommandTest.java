/*
 * Checks the op-only /faithbound subcommands that set and read playtime and faith and list faith
 * swaps, judging by the text each session prints. The second test also covers refusals from a
 * non-op, the console and bad arguments. It then restarts on the same world to show that the swap
 * history and the cleared rite were saved.
 */
package kya.faithbound.command;

import static kya.faithbound.Game.assertClean;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdminFaithCommandTest {

    @TempDir
    Path world;

    @Test
    void anOpSetsPlaytimeAndFaithAndQueriesThem() {
        String out = Game.play(world, null,
                "join Alice op",
                "join Bob op",
                "as Alice /faithbound setplaytime 1200",
                "as Alice /faithbound setfaith forsaken",
                "as Alice /faithbound query",
                "as Alice /faithbound swaps Bob");
        // 1200 ticks at 20 per second is 60 seconds, printed as 0h 1m 0s.
        assertTrue(out.contains("[Alice] Set playtimeTicks to 1200 (0h 1m 0s)"), out);
        assertTrue(out.contains("[Alice] Set faith to FORSAKEN"), out);
        assertTrue(out.contains("[Alice] Faith: FORSAKEN | Awaiting rite: false | Swaps: 0 | Playtime: 0h 1m 0s (1200 ticks)"),
                out);
        assertTrue(out.contains("[Alice] Bob has never swapped faith."), out);
        assertClean(out);
    }

    @Test
    void refusalsSwapHistoryAndTheRiteClearedBySetfaithSurviveARestart() {
        // Alice uses The Answer and so awaits the rite, then setfaith forsaken clears that flag;
        // offering the ashen lily at the acolyte altar moves her from Forsaken to Acolytes, the
        // one swap listed.
        String out = Game.play(world, null,
                "join Alice op",
                "join Bob",
                "as Bob /faithbound query",
                "/faithbound query",
                "as Alice /faithbound setplaytime -1",
                "as Alice /faithbound setfaith pagan",
                "as Alice /faithbound swaps Carol",
                "hold Alice faithbound:the_answer",
                "useitem Alice",
                "as Alice /faithbound query",
                "as Alice /faithbound setfaith forsaken",
                "setblock 0 64 0 faithbound:acolyte_altar",
                "hold Alice faithbound:ashen_lily",
                "use Alice 0 64 0",
                "as Alice /faithbound swaps");
        assertTrue(out.contains("[Bob] Unknown or incomplete command"), out);
        assertTrue(out.contains("[console] A player is required to run this command here"), out);
        assertTrue(out.contains("[Alice] Integer must not be less than 0, found -1"), out);
        assertTrue(out.contains("[Alice] Incorrect argument for command"), out);
        assertTrue(out.contains("[Alice] No player was found"), out);
        assertTrue(out.contains("[Alice] Faith: UNCHOSEN | Awaiting rite: true | Swaps: 0"), out);
        assertTrue(out.contains("[Alice] Alice: 1 swap\n"), out);
        // The swap line ends with a yyyy-MM-dd HH:mm:ss time, matched by shape since its value
        // depends on the clock.
        assertTrue(out.matches("(?s).*\\[Alice]   1\\. Forsaken → Acolytes   \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d .*"), out);
        assertClean(out);

        String again = Game.play(world, null,
                "join Alice op",
                "join Bob op",
                "as Bob /faithbound swaps Alice",
                "as Alice /faithbound query");
        // Bob is now op, so he can read Alice's swap history, which came back from the save.
        assertTrue(again.contains("[Bob] Alice: 1 swap\n"), again);
        assertTrue(again.contains("[Alice] Faith: ACOLYTE | Awaiting rite: false | Swaps: 1 | Playtime: 0h 0m 0s (0 ticks)"),
                again);
        assertClean(again);
    }
}
