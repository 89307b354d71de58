/*
 * Runs one session in which Alice is given a faith, a swap and playtime, then falls to her death
 * during a Blood Moon, while Bob dies of other causes or outside the moon. It checks that only
 * Alice earns the advancement and that her query output is the same before and after death. It
 * then reads the session's sent-packet list to check that the last faith sync addressed to her
 * respawned player was delivered.
 */
package kya.faithbound.faith;

import static kya.faithbound.Game.assertClean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;

/** J25: the respawned player keeps faith, playtime and swaps, and the client hears of it again. */
class DeathRespawnTest {
    /**
     * Captures a query line from Faith through Playtime, leaving out what follows the last bar.
     */
    private static final Pattern STATE = Pattern.compile("\\[Alice] (Faith: .*\\| Playtime: [^|]*)\\|");

    @TempDir
    Path world;

    @Test
    void aFallDuringABloodMoonCountsAndTheRespawnedPlayerKeepsTheirFaith() throws Exception {
        // The ashen lily at the forsaken altar swaps Alice from Acolyte to Forsaken, giving one
        // swap, and 5000 ticks is 250 seconds, shown as 0h 4m 10s.
        String out = Game.play(world, "faismythicalmonstrosities", "join Alice op", "join Bob",
                "setblock 0 64 0 faithbound:forsaken_altar", "as Alice /faithbound setfaith acolyte",
                "hold Alice faithbound:ashen_lily", "use Alice 0 64 0", "as Alice /faithbound setplaytime 5000",
                "as Alice /faithbound query", "/faithbound lunar start blood", "die Alice fall", "die Bob", "die Bob starve",
                "as Alice /faithbound query", "/faithbound lunar stop", "die Bob fall", "stop");
        assertTrue(out.contains("[Bob] Alice hit the ground too hard\n"), out);
        assertTrue(out.contains("Alice has made the advancement faithbound:lunar/fall_death_during_blood"), out);
        assertFalse(out.contains("Bob has made the advancement"), out);
        Matcher state = STATE.matcher(out);
        assertTrue(state.find(), out);
        String before = state.group(1);
        assertTrue(before.contains("Faith: FORSAKEN | Awaiting rite: false | Swaps: 1 | Playtime: 0h 4m 10s"), before);
        // The second match is the query after death, which must equal the first.
        assertTrue(state.find(), out);
        assertEquals(before, state.group(1));
        assertClean(out);

        // The last faith sync went to the respawned player, who is now the client's player.
        ClassLoader game = Launcher.lastGame;
        Object client = game.loadClass("net.minecraft.class_310").getMethod("method_1551").invoke(null);
        Object clientPlayer = client.getClass().getField("field_1724").get(client);
        List<?> sent = (List<?>) game.loadClass("net.fabricmc.fabric.impl.networking.StandInNetworking")
                .getField("SENT").get(null);
        Object lastSync = null;
        // Keeps the last FaithSyncPayload whose player is the client's current player object,
        // compared by identity, so syncs addressed to any other player object are skipped.
        for (Object entry : sent) {
            Object payload = entry.getClass().getMethod("payload").invoke(entry);
            if (payload.getClass().getSimpleName().equals("FaithSyncPayload")
                    && entry.getClass().getMethod("player").invoke(entry) == clientPlayer) lastSync = entry;
        }
        assertTrue(lastSync != null && (boolean) lastSync.getClass().getMethod("delivered").invoke(lastSync), out);
    }
}
