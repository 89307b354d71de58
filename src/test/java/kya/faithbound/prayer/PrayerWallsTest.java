/*
 * Exercises the two prayer walls through scripted games that share one temporary world.
 * chooseFaiths sets the players' faiths in a first game, and play places both walls before each
 * later game's lines. Posting, refusals, moderation and paging are checked on the text the screen
 * and the console print, with clicks aimed at fixed spots on the wall screen.
 */
package kya.faithbound.prayer;

import static kya.faithbound.Game.count;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Prayer walls at the launcher's 480x270 GUI; Alice is an Acolyte, Bob Forsaken, Carl unchosen, none of them op. */
class PrayerWallsTest {
    /**
     * Both walls are placed again at the start of every game run through play.
     */
    private static final String[] WALLS = {"setblock 0 64 0 faithbound:acolyte_prayer_wall",
            "setblock 4 64 0 faithbound:forsaken_prayer_wall"};
    /**
     * Submits whatever has been typed into the open wall screen.
     */
    private static final String POST = "key ctrl+enter";
    private static final String ANONYMOUS_BOX = "click 105 93";
    private static final String NEWEST_REMOVE_LINK = "click 212 90";
    private static final String LIST_BOTTOM_ON_SCROLLBAR = "click 376 250";

    @TempDir
    Path world;

    /** Faith is set by an op command, so the players are ops only in this first game. */
    private void chooseFaiths() {
        Game.play(world, null, "join Alice op", "as Alice /faithbound setfaith acolyte",
                "join Bob op", "as Bob /faithbound setfaith forsaken", "join Carl");
    }

    /**
     * The walls go first so they exist before any join or use in the given lines.
     */
    private String play(String... lines) {
        List<String> all = new ArrayList<>(List.of(WALLS));
        all.addAll(List.of(lines));
        return Game.play(world, null, all.toArray(String[]::new));
    }

    @Test
    void anAcolytePostsOnTheirWallAndAnOpListsIt() {
        chooseFaiths();
        // Alice stands two blocks from the acolyte wall and posts, and the op listing shows her as
        // the author.
        String out = play("join Alice", "tp Alice 0 64 2", "use Alice 0 64 0", "type Hello gods", POST, "screen",
                "/faithbound prayers list acolyte");
        assertTrue(out.contains(" Your prayer was posted.\n") && out.contains(" Hello gods\n")
                && out.contains(" - Alice\n") && out.contains(" 1 prayer\n"), out);
        assertTrue(out.contains("[console] The acolyte wall has 1 prayer(s); newest 1, real authors shown:\n"
                + "[console] #1  Alice: Hello gods"), out);
    }

    @Test
    void wallsRefuseOtherSidesEmptyTextHastyPostsAndDistantWriters() {
        chooseFaiths();
        // Carl has no faith, and Alice is refused the forsaken wall before any screen opens. After
        // that, "<<>>" counts as empty, and "Second" posted right after "First" must wait. It
        // still waits 199 ticks later, and one more tick, 200 in all, lets it through as #2. From
        // twenty blocks away "Third" is too far, and back at two blocks it posts as #3 with the
        // anonymous box ticked.
        String out = play("join Alice", "join Carl", "tp Alice 0 64 2", "tp Carl 0 64 2",
                "use Carl 0 64 0", "use Alice 4 64 0", "screen",
                "use Alice 0 64 0", "type <<>>", POST, "screen", "close",
                "use Alice 0 64 0", "type First", POST, "type Second", POST, "screen", "tick 199", POST, "screen",
                "tick 1", POST, "close",
                "use Alice 0 64 0", "tick 200", "tp Alice 0 64 20", "type Third", POST, "screen",
                "tp Alice 0 64 2", ANONYMOUS_BOX, POST, "screen");
        assertTrue(out.contains("[Carl actionbar] Choose a faith before reading the prayers of the Acolytes."), out);
        assertTrue(out.contains("[Alice actionbar] Only the Forsaken may read this wall.\n[screen] none"), out);
        assertTrue(out.contains(" Your prayer is empty.\n"), out);
        assertTrue(count(out, " Wait a little before praying again.\n") == 2, out);
        assertTrue(out.contains(" You are too far from the prayer wall.\n"), out);
        assertTrue(out.contains("Alice left prayer #1 at the acolyte wall\n")
                && out.contains("Alice left prayer #2 at the acolyte wall\n")
                && out.contains("Alice left prayer #3 at the acolyte wall (anonymously)"), out);
        // Alice is not a moderator, so no Remove link is drawn, and none of the refused posts
        // became a fourth prayer.
        assertFalse(out.contains("prayer #4") || out.contains(" Remove\n"), out);
        assertTrue(out.contains(" - Anonymous\n") && out.contains(" 3 prayers\n"), out);
    }

    @Test
    void aModeratorReadsAnyWallSeesAnonymousAuthorsAndRemovesPrayers() {
        chooseFaiths();
        // This first game leaves #1 signed and #2 anonymous, with 200 ticks between the two posts
        // to clear the wait.
        play("join Alice", "tp Alice 0 64 2", "use Alice 0 64 0", "type Open words", POST, "tick 200",
                ANONYMOUS_BOX, "type Hidden words", POST);
        // The op may read but not write. One click on the newest remove link only asks again, and
        // the second click removes #2. After that, the console delete of #2 finds nothing, and #1
        // is removed.
        String out = play("join Mod op", "tp Mod 0 64 2", "use Mod 0 64 0", "screen",
                NEWEST_REMOVE_LINK, "screen", NEWEST_REMOVE_LINK, "screen",
                "/faithbound prayers delete 2", "/faithbound prayers delete 1", "screen",
                "/faithbound prayers list acolyte", "/faithbound prayers list forsaken 5");
        assertTrue(out.contains(" You may read this wall but not write on it.\n")
                && out.contains(" - Anonymous (Alice)\n") && out.contains(" #2  "), out);
        assertTrue(out.contains(" Click again to remove\n"), out);
        assertTrue(out.contains("Mod removed prayer #2 at the acolyte wall (written by Alice, anonymously)"), out);
        assertTrue(out.contains("[console] There is no prayer #2 on either wall."), out);
        assertTrue(out.contains("[console] Removed prayer #1 from the acolyte wall."), out);
        assertTrue(out.contains(" No prayers yet.\n") && out.contains(" 0 prayers\n"), out);
        assertTrue(out.contains("[console] The acolyte wall has 0 prayer(s); newest 0"), out);

        // The next prayer is #3, so removed numbers are not reused.
        out = play("join Alice", "tp Alice 0 64 2", "use Alice 0 64 0", "type After", POST);
        assertTrue(out.contains("Alice left prayer #3 at the acolyte wall"), out);
    }

    @Test
    void olderPrayersArriveAPageAtATimeAsTheReaderScrollsDown() throws IOException {
        Files.createDirectories(world.resolve("config"));
        // With no wait between posts and pages of ten, eleven prayers span two pages.
        Files.writeString(world.resolve("config/faithbound-prayer.json"), "{\"cooldownSeconds\": 0, \"pageSize\": 10}");
        chooseFaiths();
        List<String> lines = new ArrayList<>(List.of("join Alice", "tp Alice 0 64 2", "use Alice 0 64 0"));
        for (int i = 1; i <= 11; i++) {
            lines.addAll(List.of("type Prayer number " + i, POST));
        }
        lines.addAll(List.of("close", "screen", "use Alice 0 64 0", "screen", LIST_BOTTOM_ON_SCROLLBAR, "screen"));
        String out = play(lines.toArray(String[]::new));
        String reopened = out.substring(out.lastIndexOf("[screen] "));
        // The first page is the screen printed after the wall is reopened, up to the last screen.
        // It counts all 11 prayers but shows only the newest ten, so number 1 is missing until the
        // scrollbar click loads it.
        String firstPage = out.substring(out.indexOf("[screen] ", out.indexOf("[screen] none")), out.lastIndexOf("[screen] "));
        assertTrue(firstPage.contains(" 11 prayers\n") && firstPage.contains(" Prayer number 11\n"), firstPage);
        assertFalse(firstPage.contains(" Prayer number 1\n"), firstPage);
        assertTrue(reopened.contains(" Prayer number 1\n"), reopened);
    }
}
