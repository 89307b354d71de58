/*
 * Checks The Vow at an altar: it joins the player to the altar's side, and the announcement comes
 * later with the join effect on and at once with it off. Anyone who already has a faith is
 * refused. The faith, name colour and team are set, and the faith survives a restart.
 */
package kya.faithbound.block;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VowTest {

    @TempDir
    Path world;

    @Test
    void theVowAtAnAltarJoinsItsSideAndTheEffectAnnouncesAtItsPeak() {
        // The query after 82 ticks must already report Acolyte, while the announcement must come
        // after that query. So the faith is set at once but the announcement waits.
        String out = Game.play(world, null, "join Alice op", "setblock 0 64 0 faithbound:acolyte_altar",
                "hold Alice faithbound:the_vow", "use Alice 0 64 0", "tick 82", "as Alice /faithbound query",
                "tick 1", "inv Alice", "tablist", "stop");
        int faith = out.indexOf("[Alice] Faith: ACOLYTE | Awaiting rite: false");
        int announced = out.indexOf("[Alice] Alice has taken the vow and joined the Acolytes.");
        assertTrue(faith >= 0 && announced > faith, out);
        assertTrue(out.contains("sound faithbound:join_swell to Alice"), out);
        // An inventory line with nothing after it means the single Vow was used up.
        assertTrue(out.contains("[Alice inventory]\n"), out);
        // The display and tab-list names take the side's colour (the mixins) and the player its team.
        assertTrue(out.contains("[tablist] Alice #FFC936 (display #FFC936, team 0_acolyte)"), out);
    }

    @Test
    void theChosenAreRefusedAndTheFaithSurvivesARestart() throws IOException {
        Files.createDirectories(world.resolve("config"));
        // Turning the join effect off in the altar config makes the announcement immediate.
        Files.writeString(world.resolve("config/faithbound-altar.json"), "{\"joinEffectEnabled\": false}");
        // Alice's second Vow, at the Acolyte altar, must be refused. So must Bob's Vow after a
        // command sets him to Acolyte. Both Vows stay in hand.
        String out = Game.play(world, null, "join Alice op", "join Bob op",
                "setblock 0 64 0 faithbound:forsaken_altar", "setblock 2 64 0 faithbound:acolyte_altar",
                "hold Alice faithbound:the_vow 2", "use Alice 0 64 0", "use Alice 2 64 0", "inv Alice",
                "hold Bob faithbound:the_vow", "as Bob /faithbound setfaith acolyte", "use Bob 0 64 0", "inv Bob",
                "stop");
        // With the effect off the announcement comes at once, before the next action's output.
        assertTrue(out.contains("[Alice] Alice has taken the vow and joined the Forsaken.\n[Alice actionbar] "
                + "You have already chosen a faith."), out);
        assertTrue(out.contains("[Alice inventory] 0:1 faithbound:the_vow"), out);
        assertTrue(out.contains("[Bob actionbar] You have already chosen a faith."), out);
        assertTrue(out.contains("[Bob inventory] 0:1 faithbound:the_vow"), out);
        assertFalse(out.contains("joined the Acolytes"), out);

        String again = Game.play(world, null, "join Alice op", "as Alice /faithbound query", "stop");
        assertTrue(again.contains("[Alice] Faith: FORSAKEN"), again);
        // The join message names her faith, so the saved faith is in place as soon as she joins.
        assertTrue(again.contains("[Alice] Alice of the Forsaken joined the game"), again);
    }
}
