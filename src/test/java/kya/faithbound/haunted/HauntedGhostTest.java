/*
 * Checks that ghosts stay in the world only on full moon nights, by running scripted games in a
 * temporary world with Game.play and searching the text each game returns. Each script sets the
 * clock with "time" and spawns ghosts at 0 64 0, and fates reads each ghost's outcome in spawn
 * order.
 */
package kya.faithbound.haunted;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HauntedGhostTest {
    @TempDir
    Path world;

    private static List<String> fates(String out) {
        List<String> fates = new ArrayList<>();
        // Matches come in output order, so entry n belongs to the n-th ghost spawned at 0 64 0.
        Matcher m = Pattern.compile("ghost at 0 64 0 is (in the world|gone)").matcher(out);
        while (m.find()) fates.add(m.group(1));
        return fates;
    }

    @Test
    void ghostsStayOnlyOnFullMoonNights() {
        // The logged moon phase 0 at dayTime 1000 puts day 0 on a full moon, so 13000 on that day
        // is a full moon night. The namespaced id and the bare name spawn the same ghost.
        String out = Game.play(world, "haunted_encounters",
                "time 13000", "spawn haunted_encounters:ghost 0 64 0", "time 1000", "spawn ghost 0 64 0", "stop");
        assertEquals(List.of("in the world", "gone"), fates(out), out);
        assertTrue(out.contains("[haunted] Discarded a ghost that loaded outside a full moon night (moon phase 0, dayTime 1000)."), out);
    }

    @Test
    void theNightWindowAndMoonPhaseBoundaries() {
        List<String> lines = new ArrayList<>();
        // By the expected fates, the night window runs from 12542 through 23858. 37000 is dayTime
        // 13000 on day 1, not a full moon, while 8 * 24000 + 13000 is the same hour on day 8, full
        // again after the eight-day cycle.
        for (long time : new long[] {12541, 12542, 23858, 23859, 37000, 8 * 24000 + 13000}) {
            lines.add("time " + time);
            lines.add("spawn ghost 0 64 0");
        }
        lines.add("stop");
        String out = Game.play(world, "haunted_encounters", lines.toArray(String[]::new));
        assertEquals(List.of("gone", "in the world", "in the world", "gone", "gone", "in the world"), fates(out), out);
    }

    /** Needs the mod's mixins applied: Cobblemon's spawner runs the ghost spawner only on full-moon nights. */
    @Test
    void cobblemonsGhostSpawnerRunsOnlyOnFullMoonNightsAndOtherSpawnersAreNotGated() {
        // By day the ghost spawner yields nothing, yet the general spawner still makes a ghost,
        // and that ghost is then discarded, so only the one spawner is held back.
        String out = Game.play(world, "cobblemon,haunted_encounters", "time 1000", "cobblespawn ghost 0 64 0",
                "cobblespawn world 0 64 0", "time 13000", "cobblespawn ghost 0 64 0", "stop");
        assertTrue(out.contains("[spawner] ghost at 0 64 0 spawned nothing\n"), out);
        assertTrue(out.contains("[spawner] world at 0 64 0 spawned haunted_encounters:ghost, which is gone\n"), out);
        assertTrue(out.contains("[spawner] ghost at 0 64 0 spawned haunted_encounters:ghost, which is in the world\n"), out);
        assertTrue(out.contains("[haunted] Blocked a ghost spawn outside a full moon night (moon phase 0, dayTime 1000)."), out);
    }

    /** Needs the mod's mixins applied: the spawn cause discards the ghost too. */
    @Test
    void theSpawnCauseDiscardsGhostsOutsideFullMoonNights() {
        String out = Game.play(world, "haunted_encounters", "time 1000", "spawn ghost 0 64 0", "stop");
        assertEquals(List.of("gone"), fates(out), out);
        assertTrue(out.contains("[haunted] Discarded a ghost spawn outside a full moon night (moon phase 0, dayTime 1000)."), out);
    }
}
