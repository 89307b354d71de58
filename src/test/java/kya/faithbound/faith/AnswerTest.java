package kya.faithbound.faith;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks the item The Answer: each use by an unchosen player spends one, sets the awaiting-rite
 * flag, and announces only when the flag goes from unset to set. The second test restarts on the
 * same world to show the flag was saved and that the vow at the altar clears it. Once the player
 * has a faith, using The Answer neither spends it nor logs a use.
 */
class AnswerTest {

    @TempDir
    Path world;

    @Test
    void theAnswerSetsAwaitingRiteAndAnnouncesOnlyTheFirstTime() {
        String out = Game.play(world, null, "join Alice op", "hold Alice faithbound:the_answer 3",
                "useitem Alice", "useitem Alice", "inv Alice", "as Alice /faithbound query", "stop");
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
        // occurrences; three items and two uses leave one in slot 0.
        assertEquals(1, out.split("\\[Alice\\] Alice has answered The Calling and awaits the rite\\.", -1).length - 1, out);
        assertTrue(out.contains("[Alice inventory] 0:1 faithbound:the_answer"), out);
        assertTrue(out.contains("[Alice] Faith: UNCHOSEN | Awaiting rite: true"), out);
    }

    @Test
    void theRiteSurvivesARestartTheVowClearsItAndTheChosenKeepTheirAnswer() {
        Game.play(world, null, "join Alice op", "hold Alice faithbound:the_answer", "useitem Alice", "stop");
        String out = Game.play(world, null, "join Alice op", "as Alice /faithbound query",
                "hold Alice faithbound:the_answer", "useitem Alice",
                "setblock 0 64 0 faithbound:acolyte_altar", "hold Alice faithbound:the_vow", "use Alice 0 64 0",
                "as Alice /faithbound query", "hold Alice faithbound:the_answer", "useitem Alice", "inv Alice",
                "as Alice /faithbound query", "stop");
        assertTrue(out.contains("[Alice] Faith: UNCHOSEN | Awaiting rite: true"), out);
        // The flag was already set before the restart, so the second Answer is spent silently.
        assertFalse(out.contains("awaits the rite"), out);
        assertTrue(out.contains("[Alice] Faith: ACOLYTE | Awaiting rite: false"), out);
        assertTrue(out.contains("[Alice inventory] 0:1 faithbound:the_answer"), out);
        // Only the use before the vow is logged; the held Answer after it is kept, as the
        // inventory line shows.
        assertEquals(1, out.split("Alice used The Answer", -1).length - 1, out);
    }
}
