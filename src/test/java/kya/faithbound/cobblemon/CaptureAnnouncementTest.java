/*
 * Runs sessions with Cobblemon loaded to check that notable catches are broadcast as chat wrapped
 * in gradient markup, and that a per-species colour file is written at start-up and read back with
 * bad entries skipped. Catches, evolutions and releases under the right lunar event grant lunar
 * advancements only to the player who qualifies. Without Cobblemon both features log that they are
 * off, and no colour file is written.
 */
package kya.faithbound.cobblemon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.regex.Pattern;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptureAnnouncementTest {
    @TempDir
    Path world;

    @Test
    void shinyAndLegendaryCatchesAreAnnouncedToEveryone() {
        // Rattata is neither shiny, legendary nor mythical, so it must not be announced at all.
        String out = Game.play(world, "cobblemon", "join Alice", "join Bob",
                "capture Bob pikachu shiny", "capture Bob rattata", "capture Alice mewtwo legendary",
                "capture Alice mew shiny mythical", "stop");
        assertTrue(Pattern.compile("\\[Alice\\] <typewriter>[^\\n]*(Bob[^\\n]*Pikachu|Pikachu[^\\n]*Bob)")
                .matcher(out).find(), out);
        // A plain legendary Mewtwo gets the gradient on its name only, while Mew, shiny and
        // mythical, is worded as a shiny legendary with a two-colour gradient over the whole
        // sentence.
        assertTrue(out.contains("<grad from=#C77DFF to=#C77DFF f=0.5 sp=20>Mewtwo</grad>"), out);
        assertTrue(out.contains("<grad from=#FFB3DE to=#8EC5FF f=0.5 sp=20>Alice caught a shiny legendary Mew!</grad>"), out);
        assertFalse(out.contains("Rattata"), out);
        assertTrue(Files.exists(world.resolve("config/faithbound-catch-colors.json")));
    }

    @Test
    void editedColoursApplyAndBadEntriesAreSkipped() throws IOException {
        // A first session writes the default colour file so it can be overwritten before the next
        // one.
        Game.play(world, "cobblemon", "stop");
        Files.writeString(world.resolve("config/faithbound-catch-colors.json"),
                "{\"Zapdos\": \"#123456\", \"moltres\": \"red\", \"articuno\": {\"from\": \"#000000\"}}");
        String out = Game.play(world, "cobblemon", "join Alice",
                "capture Alice zapdos legendary", "capture Alice moltres legendary", "stop");
        assertTrue(out.contains("<grad from=#123456 to=#123456 f=0.5 sp=20>Zapdos</grad>"), out);
        assertTrue(out.contains("<grad from=#94F2B0 to=#94F2B0 f=0.5 sp=20>Moltres</grad>"), out);
        assertTrue(out.contains("Ignoring 'moltres'"), out);
        assertTrue(out.contains("Ignoring 'articuno'"), out);
    }

    @Test
    void catchesDuringABlueMoonEarnTheLunarAdvancements() throws IOException {
        // Bob's Eiscue is caught before the Blue Moon starts and earns nothing, while each of
        // Alice's three catches after the start matches one of the ids checked below.
        String out = Game.play(world, "cobblemon,faismythicalmonstrosities", "join Alice", "join Bob",
                "capture Bob eiscue", "/faithbound lunar start blue",
                "capture Alice eiscue", "capture Alice pikachu shiny", "capture Alice mew mythical", "stop");
        for (String id : new String[] {"eiscue_during_blue", "shiny_during_blue", "mythical_during_moon"}) {
            assertTrue(out.contains("Alice has made the advancement faithbound:lunar/" + id), out);
        }
        assertFalse(out.contains("Bob has made the advancement"), out);
        // Advancements are saved per player under the offline id, which names the file.
        UUID alice = UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes());
        assertTrue(Files.readString(world.resolve("advancements/" + alice + ".json"))
                .contains("faithbound:lunar/shiny_during_blue"));
    }

    @Test
    void aTandemausEvolvedUnderAHarvestMoonAndALegendaryReleasedUnderABloodMoon() {
        // Bob's first release comes before any moon, his Harvest evolution is a Pikachu, his
        // second Mewtwo release falls under Harvest, his Tandemaus evolves under Blood and his
        // Blood release is not legendary, so only Alice's two actions count.
        String out = Game.play(world, "cobblemon,faismythicalmonstrosities", "join Alice", "join Bob",
                "time 13000", "release Bob mewtwo legendary", "/faithbound lunar start harvest", "evolve Bob pikachu",
                "evolve Alice tandemaus", "release Bob mewtwo legendary", "/faithbound lunar stop",
                "/faithbound lunar start blood", "evolve Bob tandemaus", "release Bob pikachu shiny",
                "release Alice mewtwo legendary", "stop");
        assertTrue(out.contains("Alice has made the advancement faithbound:lunar/tandemaus_evolved_during_harvest"), out);
        assertTrue(out.contains("Alice has made the advancement faithbound:lunar/release_legendary_during_blood"), out);
        assertFalse(out.contains("Bob has made the advancement"), out);
    }

    @Test
    void withoutCobblemonNothingSubscribes() {
        // A null mod list runs the game with none of the optional mods.
        String out = Game.play(world, null, "stop");
        assertTrue(out.contains("Cobblemon not detected - catch announcements are disabled."), out);
        assertTrue(out.contains("Cobblemon not detected - catch/evolve/release-based lunar advancements are unobtainable."), out);
        assertFalse(Files.exists(world.resolve("config/faithbound-catch-colors.json")));
    }
}
