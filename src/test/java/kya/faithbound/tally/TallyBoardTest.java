/*
 * Plays offerings and /faithbound tally commands with a tally board at 0,64,5 and reads the board
 * from the world text lines of each view. The board shows the overall total, each side's total,
 * which side leads and by how much, and each side's top contributors as an amount line followed by
 * a name line. The second test loads a config with a one-hour count-up and a cap of two
 * contributors per side, then restarts the world to show that fakes are not saved.
 */
package kya.faithbound.tally;

import static kya.faithbound.Game.assertClean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TallyBoardTest {
    private static final String BOARD = "[world text] 0,64,5 ";

    @TempDir
    Path world;

    /** The board's lines from the last {@code view} in the output. */
    private static String lastView(String out) {
        // Starts at the last Community Tally header; with no view in the output, lastIndexOf gives
        // -1 and substring throws.
        return out.substring(out.lastIndexOf(BOARD + "Community Tally"));
    }

    @Test
    void theBoardShowsSideTotalsAndTopContributorsAndTheCommandsChangeThem() {
        String out = Game.play(world, null,
                "join Alice op",
                "join Bob op",
                "as Alice /faithbound setfaith forsaken",
                "as Bob /faithbound setfaith acolyte",
                "setblock 0 64 0 faithbound:acolyte_altar",
                "setblock 2 64 0 faithbound:forsaken_altar",
                "setblock 0 64 5 faithbound:tally_board",
                "hold Alice faithbound:eclipsed_sol 10",
                "sneak Alice",
                "use Alice 2 64 0",
                "hold Bob faithbound:sol 3",
                "sneak Bob",
                "use Bob 0 64 0",
                "view",
                "/faithbound tally fake 4",
                "/faithbound tally clearfake",
                "/faithbound tally reset",
                "view");
        // Ends at the reply to the fake command, so the slice holds only the first view.
        String board = out.substring(out.indexOf(BOARD + "Community Tally"), out.indexOf("[console] Added"));
        // Alice's 10 eclipsed Sol count 20 and Bob's 3 Sol count 3, 23 in all, and the Forsaken
        // lead by 20 − 3 = 17.
        assertTrue(board.contains(BOARD + "23 offered in all\n"), board);
        // Contributors are listed under each side in turn, Acolytes first, so Bob's 3 comes before
        // Alice's 20.
        assertTrue(board.contains(BOARD + "Forsaken lead by 17\n" + BOARD + "Top contributors\n"
                + BOARD + "3\n" + BOARD + "Bob\n" + BOARD + "20\n" + BOARD + "Alice\n"), board);
        assertTrue(out.contains("[console] Added 4 fake contributors to the tally"), out);
        assertTrue(out.contains("[console] Removed 4 fake contributors from the tally."), out);
        assertTrue(out.contains("[console] Team tally reset to zero"), out);
        // After the reset, the last view reads No offerings yet.
        assertTrue(lastView(out).contains(BOARD + "No offerings yet\n"), out);
        assertClean(out);
    }

    @Test
    void fakesAreReplacedAndNeverSavedTopIsCappedAndTotalsCountUpFromWhatWasShown() throws IOException {
        // An hour-long count-up: a new total starts rolling from the number on show, so it still reads 0.
        Files.createDirectories(world.resolve("config"));
        // countUpMillis 3600000 is one hour; topContributors 2 caps each side's list.
        Files.writeString(world.resolve("config/faithbound-tally.json"),
                "{\"countUpMillis\": 3600000, \"topContributors\": 2}");
        String out = Game.play(world, null,
                "join Alice op",
                "as Alice /faithbound setfaith forsaken",
                "setblock 2 64 0 faithbound:forsaken_altar",
                "setblock 0 64 5 faithbound:tally_board",
                "hold Alice faithbound:eclipsed_sol 10",
                "sneak Alice",
                "use Alice 2 64 0",
                "view",
                "/faithbound tally fake 10",
                "/faithbound tally fake 10",
                "view",
                "/faithbound tally fake 0",
                "/faithbound tally fake 101");
        String first = out.substring(out.indexOf(BOARD + "Community Tally"), out.indexOf("[console] Added"));
        assertTrue(first.contains(BOARD + "20 offered in all\n"), first);
        // The Forsaken side still reads 0 because its count-up started from the 0 on show, while
        // the total and the lead already give 20.
        assertTrue(first.contains(BOARD + "Forsaken\n" + BOARD + "0\n" + BOARD + "Forsaken lead by 20\n"), first);
        // Ten fakes twice are still ten; each side shows its two best, highest first.
        String faked = lastView(out);
        // 354 includes Alice's 20, so the ten fakes add 334; the second 'fake 10' replaced the
        // first instead of adding ten more.
        assertTrue(faked.contains(BOARD + "354 offered in all\n"), faked);
        // Four fake lines under a cap of two per side means fakes fill every slot, outranking
        // Alice's 20.
        assertEquals(4, faked.lines().filter(line -> line.startsWith(BOARD + "Fake ")).count(), faked);
        // Within a side the higher amount comes first, 55 before 45.
        assertTrue(faked.contains(BOARD + "55\n" + BOARD + "Fake 10\n" + BOARD + "45\n" + BOARD + "Fake 2\n"), faked);
        // The fake count is bounded to 1-100 by the command's argument, so 0 and 101 are rejected.
        assertTrue(out.contains("[console] Integer must not be less than 1, found 0"), out);
        assertTrue(out.contains("[console] Integer must not be more than 100, found 101"), out);
        assertClean(out);

        // After a restart the fakes are gone and the first total a client gets is shown at once.
        String again = Game.play(world, null,
                "join Alice op",
                "setblock 0 64 5 faithbound:tally_board",
                "view",
                "/faithbound tally clearfake");
        // The first total a client gets is not counted up, so the Forsaken side shows 20 straight
        // away and the Acolytes 0.
        assertTrue(again.contains(BOARD + "20 offered in all\n" + BOARD + "Acolytes\n" + BOARD + "0\n"
                + BOARD + "Forsaken\n" + BOARD + "20\n"), again);
        // No fakes survived the restart, so clearfake removes none.
        assertTrue(again.contains("[console] Removed 0 fake contributors from the tally."), again);
        assertClean(again);
    }
}
