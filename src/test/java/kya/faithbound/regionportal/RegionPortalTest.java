/*
 * Tests region portals: kantoFrame builds a Kanto frame, the region's igniter lights it, and a
 * player who stays in the opening long enough is sent to the destination set with /regionportal
 * setdest. Further tests cover an igniter of the wrong region, broken frames, the cooldown after a
 * refusal, checks on command input, and destinations kept across a restart.
 */
package kya.faithbound.regionportal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import kya.faithbound.Game;

import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegionPortalTest {

    /**
     * This is the log line expected when Alice arrives at the kanto destination.
     */
    private static final String TELEPORTED = "Alice teleported to kanto (100.0, 70.0, -20.0)";

    @TempDir
    Path world;

    /** The launcher lines before {@code then}: a Kanto frame around a 2-wide, 3-tall opening at x 1..2, y 65..67, z 0. */
    private static String[] kantoFrame(String... then) {
        // The frame is 4 blocks wide and 5 tall: full rows at y 64 and y 68 from x 0 to x 3, and
        // side columns at x 0 and x 3 for y 65 to 67.
        List<String> lines = new ArrayList<>();
        for (int x = 0; x <= 3; x++) {
            lines.add("setblock " + x + " 64 0 faithbound:kanto_obsidian");
            lines.add("setblock " + x + " 68 0 faithbound:kanto_obsidian");
        }
        for (int y = 65; y <= 67; y++) {
            lines.add("setblock 0 " + y + " 0 faithbound:kanto_obsidian");
            lines.add("setblock 3 " + y + " 0 faithbound:kanto_crying_obsidian");
        }
        lines.addAll(List.of(then));
        return lines.toArray(String[]::new);
    }

    @Test
    void aLitFrameSendsAPlayerWhoLingersInItToTheRegionsDestination() throws IOException {
        // Alice spends thirty ticks inside, one outside, then thirty-nine back in. There is no
        // teleport yet when getdest prints, and it comes with the next tick. Had the first stay
        // counted, the 30 + 39 ticks would already have sent her, so stepping out restarts the
        // count.
        String out = Game.play(world, null, kantoFrame("join Alice op", "/regionportal setdest kanto 100 70 -20",
                "hold Alice faithbound:region_igniter_kanto", "use Alice 1 64 0 up", "tp Alice 1.5 65 0.5",
                // A step out between two visits starts the linger over.
                "tick 30", "tp Alice 5 65 5", "tick 1", "tp Alice 1.5 65 0.5", "tick 39", "/regionportal getdest kanto", "tick 1", "stop"));
        assertTrue(out.contains("[console] Set kanto destination to (100.00, 70.00, -20.00) yaw=0.0 pitch=0.0"), out);
        int lingered = out.indexOf("[console] kanto: (100.00, 70.00, -20.00)");
        // The teleport must appear after the getdest line.
        assertTrue(lingered > 0 && out.indexOf(TELEPORTED) > lingered, out);
        // The position saved with the player is the destination.
        try (Stream<Path> files = Files.list(world.resolve("playerdata"))) {
            // The only file in playerdata is Alice's, and its X, Y and Z must equal the
            // destination.
            class_2487 alice = class_2507.method_30613(files.findFirst().orElseThrow(), class_2505.method_53898());
            assertEquals(List.of(100.0, 70.0, -20.0),
                    List.of(alice.method_10574("X"), alice.method_10574("Y"), alice.method_10574("Z")));
        }
    }

    @Test
    void onlyTheRegionsIgniterLightsAWholeFrameAndABrokenFrameCollapses() {
        // Two refusals come first: the top block at 2 68 0 is broken, and after it is put back the
        // johto igniter finds no frame of its own. Only then does the kanto igniter light the
        // repaired frame.
        String out = Game.play(world, null, kantoFrame("join Alice op", "break Alice 2 68 0",
                "hold Alice faithbound:region_igniter_kanto", "use Alice 1 64 0 up",
                "setblock 2 68 0 faithbound:kanto_obsidian", "hold Alice faithbound:region_igniter_johto",
                "use Alice 1 64 0 up", "hold Alice faithbound:region_igniter_kanto", "use Alice 1 64 0 up",
                "tp Alice 2.5 67 0.5", "tick 40",
                // The refusal starts the cooldown: no teleport until it has run out and the player lingered again.
                "/regionportal setdest kanto 100 70 -20", "tick 100", "/regionportal getdest kanto", "tick 40",
                "break Alice 0 66 0", "tp Alice 1.5 65 0.5", "tick 200", "stop"));
        // split with limit -1 keeps trailing empty pieces, so length minus one is the number of
        // matches.
        assertEquals(2, out.split("There is no complete portal frame here.", -1).length - 1, out);
        int refused = out.indexOf("[Alice actionbar] The Kanto portal has no destination set.");
        int cooledDown = out.indexOf("[console] kanto: (100.00, 70.00, -20.00)");
        // Alice stays in the opening for 140 ticks after the refusal, yet the teleport appears
        // only after the getdest line, within the last 40 ticks.
        assertTrue(refused > 0 && cooledDown > refused && out.indexOf(TELEPORTED) > cooledDown, out);
        // Once a frame block is gone the portal is gone, so standing there sends nobody anywhere.
        assertEquals(out.indexOf(TELEPORTED), out.lastIndexOf(TELEPORTED), out);
    }

    @Test
    void theCommandRefusesBadInputAndDestinationsSurviveARestart() {
        // mars is not a region and a yaw of 200 is over 180, so johto stays unset until the last
        // setdest. Bob is not an op and cannot see the command.
        String out = Game.play(world, null, "/regionportal setdest mars 1 2 3",
                "/regionportal setdest johto 1 2 3 200", "/regionportal getdest johto",
                "/regionportal setdest johto 1.5 64 -3 90 45", "join Bob", "as Bob /regionportal listdest", "stop");
        assertTrue(out.contains("[console] Unknown region. Valid: kanto, johto, hoenn, sinnoh, spawn"), out);
        assertTrue(out.contains("[console] Float must not be more than 180.0, found 200.0"), out);
        assertTrue(out.contains("[console] No destination set for johto."), out);
        assertTrue(out.contains("[Bob] Unknown or incomplete command"), out);
        assertFalse(out.contains("[Bob] Region portal destinations:"), out);

        String again = Game.play(world, null, "/regionportal listdest", "stop");
        // In a fresh game of the same world, the regions print in alphabetical order, with unset
        // ones shown as (not set).
        assertTrue(again.contains("[console] Region portal destinations:\n[console]   hoenn: (not set)\n"
                + "[console]   johto: (1.50, 64.00, -3.00) yaw=90.0 pitch=45.0\n[console]   kanto: (not set)\n"), again);
    }
}
