/*
 * Checks the Ashen Lily faith swap through launcher games. A swap at the other side's altar
 * announces itself, plays the swap sound, spends one lily and records a dated history entry. Using
 * the lily while unchosen or at one's own altar is refused and keeps the lilies. The history
 * survives a restart.
 */
package kya.faithbound.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwapTest {

    @TempDir
    Path world;

    @Test
    void anAshenLilyAtTheOtherSidesAltarSwapsFaith() {
        // Alice is set to Acolyte first, so the Forsaken altar belongs to the other side. Two
        // lilies in hand leave one after the swap.
        String out = Game.play(world, null, "join Alice op", "setblock 0 64 0 faithbound:forsaken_altar",
                "as Alice /faithbound setfaith acolyte", "hold Alice faithbound:ashen_lily 2", "use Alice 0 64 0",
                "tick 80", "inv Alice", "as Alice /faithbound swaps", "as Alice /faithbound query", "stop");
        assertTrue(out.contains("[Alice] Alice has left the Acolytes for the Forsaken."), out);
        assertTrue(out.contains("sound faithbound:swap to Alice (volume 0.8"), out);
        assertTrue(out.contains("[Alice inventory] 0:1 faithbound:ashen_lily"), out);
        // The history line shows the direction and a timestamp, so the pattern accepts any date
        // and time written in this form.
        assertTrue(out.matches("(?s).*\\[Alice\\] Alice: 1 swap\n\\[Alice\\]   1\\. Acolytes → Forsaken   "
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d .*"), out);
        assertTrue(out.contains("[Alice] Faith: FORSAKEN | Awaiting rite: false | Swaps: 1"), out);
    }

    @Test
    void theLilyIsRefusedAtOnesOwnAltarAndForTheUnchosenAndHistorySurvivesARestart() {
        // Three lilies in all. The first use is refused while Alice is unchosen and the second at
        // her own Forsaken altar. Two swaps follow, at the Acolyte altar and then the Forsaken
        // altar, which leaves one lily.
        String out = Game.play(world, null, "join Alice op", "setblock 0 64 0 faithbound:forsaken_altar",
                "setblock 2 64 0 faithbound:acolyte_altar", "hold Alice faithbound:ashen_lily 3",
                "use Alice 0 64 0", "as Alice /faithbound setfaith forsaken", "use Alice 0 64 0", "inv Alice",
                "use Alice 2 64 0", "use Alice 0 64 0", "stop");
        assertTrue(out.contains("[Alice actionbar] An Ashen Lily works only at the other faith's altar.\n"
                + "[main] INFO faithbound - Alice tried to use an Ashen Lily at the forsaken altar BlockPos{x=0, y=64, z=0} "
                + "but it isn't their opposing shrine (faith: UNCHOSEN)"), out);
        assertTrue(out.contains("(faith: FORSAKEN) — rejected"), out);
        assertTrue(out.contains("[Alice inventory] 0:3 faithbound:ashen_lily"), out);
        assertTrue(out.contains("[Alice] Alice has left the Forsaken for the Acolytes."), out);
        assertTrue(out.contains("[Alice] Alice has left the Acolytes for the Forsaken."), out);

        String again = Game.play(world, null, "join Alice op", "as Alice /faithbound swaps", "inv Alice", "stop");
        // After the restart both entries are listed, in the order they were made.
        assertTrue(again.matches("(?s).*\\[Alice\\] Alice: 2 swaps\n\\[Alice\\]   1\\. Forsaken → Acolytes   [^\n]*\n"
                + "\\[Alice\\]   2\\. Acolytes → Forsaken .*"), again);
        assertTrue(again.contains("[Alice inventory] 0:1 faithbound:ashen_lily"), again);
    }
}
