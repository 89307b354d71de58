/*
 * Plays altar offerings through Game.play and checks the action-bar replies, the inventories and
 * the running tally for the Acolytes. A plain use offers a single item and a sneaking use offers
 * the rest of the held stack. An altar of the other faith, or a player with no faith, is refused
 * and keeps the stack. The second test plays the same world again to show that the tally and the
 * altar were saved.
 */
package kya.faithbound.tally;

import static kya.faithbound.Game.assertClean;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OfferingTest {

    @TempDir
    Path world;

    @Test
    void solOfferedAtTheOwnAltarRaisesTheTallyAndTheOtherAltarRefuses() {
        // Using the_vow at the Acolyte altar is what gives Alice her faith here, since no setfaith
        // line is run.
        String out = Game.play(world, null,
                "join Alice op",
                "setblock 0 64 0 faithbound:acolyte_altar",
                "setblock 2 64 0 faithbound:forsaken_altar",
                "hold Alice faithbound:the_vow",
                "use Alice 0 64 0",
                "hold Alice faithbound:sol 5",
                "use Alice 0 64 0",
                "sneak Alice",
                "use Alice 0 64 0",
                "hold Alice faithbound:eclipsed_sol 3",
                "use Alice 2 64 0",
                "inv Alice");
        // The plain use took one of the five Sol, so the tally reads 1.
        assertTrue(out.contains("[Alice actionbar] Offered Sol to the Acolytes. Their tally is now 1."), out);
        // Sneaking offers the remaining 4 at once: 1 + 4 = 5.
        assertTrue(out.contains("[Alice actionbar] Offered 4 x Sol to the Acolytes. Their tally is now 5."), out);
        assertTrue(out.contains("[Alice actionbar] Only the Forsaken may offer at this altar."), out);
        // The refused eclipsed Sol stays in slot 0 with its count of 3.
        assertTrue(out.contains("[Alice inventory] 0:3 faithbound:eclipsed_sol\n"), out);
        assertClean(out);
    }

    @Test
    void refusalsKeepTheStackEclipsedSolCountsTwoAndTheTallySurvivesARestart() {
        // Bob has no faith yet; Alice uses diamonds plainly and sneaking, then sneak-uses the
        // tally board while holding eclipsed Sol before offering it.
        String out = Game.play(world, null,
                "join Alice op",
                "join Bob op",
                "setblock 0 64 0 faithbound:acolyte_altar",
                "setblock 3 64 0 faithbound:tally_board",
                "hold Bob faithbound:sol 2",
                "use Bob 0 64 0",
                "inv Bob",
                "as Alice /faithbound setfaith acolyte",
                "hold Alice minecraft:diamond 2",
                "use Alice 0 64 0",
                "sneak Alice",
                "use Alice 0 64 0",
                "hold Alice faithbound:eclipsed_sol 3",
                "use Alice 3 64 0",
                "inv Alice",
                "use Alice 0 64 0",
                "inv Alice");
        // The unchosen are refused and keep their Sol; a diamond or a sneak-use off the altar does nothing.
        assertTrue(out.contains("[Bob actionbar] Only the Acolytes may offer at this altar."), out);
        assertTrue(out.contains("[Bob inventory] 0:2 faithbound:sol\n"), out);
        assertFalse(out.contains("diamond to the"), out);
        assertTrue(out.contains("[Alice inventory] 0:3 faithbound:eclipsed_sol\n"), out);
        // Eclipsed Sol counts two each, so three of them take the tally from 0 to 6, and the
        // inventory line after it is empty.
        assertTrue(out.contains("[Alice actionbar] Offered 3 x Eclipsed Sol to the Acolytes. Their tally is now 6."), out);
        assertTrue(out.contains("[Alice inventory]\n"), out);
        assertClean(out);

        // The altar and the tally are both still there after a restart.
        String again = Game.play(world, null,
                "join Bob op",
                "as Bob /faithbound setfaith acolyte",
                "hold Bob faithbound:sol 2",
                "use Bob 0 64 0");
        // A plain use offers one Sol onto the saved 6, giving 7.
        assertTrue(again.contains("[Bob actionbar] Offered Sol to the Acolytes. Their tally is now 7."), again);
        assertClean(again);
    }
}
