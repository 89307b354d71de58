/*
 * Checks that join and leave chat lines name the player's faith and replace the game's own lines,
 * which then reach neither the console nor the joining player. A config flag turns the feature
 * off, leaving only the game's plain lines.
 */
package kya.faithbound.faith;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JoinLeaveMessagesTest {

    @TempDir
    Path world;

    @Test
    void joinAndLeaveLinesNameTheFaithAndReplaceTheVanillaOnes() {
        // Needs the mixins: without them the vanilla lines also reach the console and every player's chat.
        String out = Game.play(world, null, "join Alice", "join Bob op", "as Bob /faithbound setfaith forsaken",
                "leave Bob", "join Bob", "stop");
        // Bob's first join, before he has a faith, uses the plain wording once; his rejoin after
        // setfaith names the Forsaken.
        assertEquals(1, out.split("\\[Alice\\] Bob joined the game\n", -1).length - 1, out);
        assertTrue(out.contains("[Alice] Bob of the Forsaken left the game\n"), out);
        assertTrue(out.contains("[Alice] Bob of the Forsaken joined the game\n"), out);
        assertFalse(out.contains("[console] Bob"), out);
        assertFalse(out.contains("[Bob] Bob joined"), out);
        // No plain leave line appears, since Bob had a faith when he left.
        assertFalse(out.contains("Bob left the game\n"), out);
    }

    @Test
    void turnedOffTheVanillaLinesStay() throws IOException {
        Files.createDirectories(world.resolve("config"));
        // Written before the session starts, so the flag is already on disk when the session
        // begins.
        Files.writeString(world.resolve("config/faithbound-announcement.json"), "{\"joinLeaveMessagesEnabled\": false}");
        String out = Game.play(world, null, "join Alice", "join Bob op", "as Bob /faithbound setfaith acolyte",
                "leave Bob", "stop");
        assertTrue(out.contains("[console] Bob joined the game\n[Alice] Bob joined the game\n[Bob] Bob joined the game"), out);
        assertTrue(out.contains("[console] Bob left the game\n[Alice] Bob left the game\n"), out);
        assertFalse(out.contains("of the Acolytes"), out);
    }
}
