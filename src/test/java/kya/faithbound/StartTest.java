/*
 * Runs a game whose only line is stop, then checks that startup logged the initialized message and
 * that all six named config files were written into the temporary world's config folder.
 */
package kya.faithbound;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path world;

    @Test
    void launcherLoadsTheEntrypointsWritesConfigsAndLogsInitialized() {
        String out = Game.play(world, null, "stop");
        assertTrue(out.contains("Faithbound initialized."), out);
        for (String config : new String[] {"calling", "announcement", "altar", "board", "tally", "prayer"}) {
            assertTrue(Files.exists(world.resolve("config/faithbound-" + config + ".json")), config);
        }
    }
}
