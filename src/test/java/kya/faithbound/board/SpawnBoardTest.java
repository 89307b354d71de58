/*
 * Plays games with a spawn board at 0 64 5 and reads its rows through view; rows builds the
 * expected lines as one consecutive block. The tests check that the board lists players with their
 * stage and that only an operator's sneaking attack on a rite row clears the rite, whether that
 * player is online or not. They also check that fake rows are never saved and that a deleted
 * roster is rebuilt from saved player data.
 */
package kya.faithbound.board;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpawnBoardTest {

    /** Standing here at eye level with the board's bottom row, looking straight at the board at 0 64 5. */
    private static final String AIM_AT_BOTTOM_ROW = "tp Alice 0.5 64 0.5 0 0";

    @TempDir
    Path world;

    /** The board's rows as `view` prints them: stage badge, then name. */
    private static String rows(String... stagesAndNames) {
        StringBuilder rows = new StringBuilder();
        // Every row starts with the board's position, so the joined block matches only when the
        // rows are printed one after another in this order.
        for (String text : stagesAndNames) rows.append("[world text] 0,64,5 ").append(text).append('\n');
        return rows.toString();
    }

    @Test
    void theBoardListsEveryPlayerWithTheirStageAndAnOpsSneakClickClearsARite() {
        String out = Game.play(world, null, "join Alice op", "join Bob", "setblock 0 64 5 faithbound:spawn_board",
                "hold Bob faithbound:the_answer", "useitem Bob", "view",
                AIM_AT_BOTTOM_ROW, "sneak Alice", "attack Alice", "view", "stop");
        // The Answer puts Bob in Awaiting Rite, so the board counts 2 players and lists Alice and
        // then Bob.
        int listed = out.indexOf(rows("The Faithful", "2 players", "Unchosen", "Alice", "Awaiting Rite", "Bob"));
        int cleared = out.indexOf("[Alice actionbar] Cleared the awaiting rite of Bob");
        int after = out.indexOf(rows("Unchosen", "Alice", "Unchosen", "Bob"));
        // The three indices must rise in order: the listing comes first, then the clear, then the
        // cleared board.
        assertTrue(listed >= 0 && cleared > listed && after > cleared, out);
    }

    @Test
    void onlyAnOpsSneakClickOnARiteRowClearsAndAnOfflineClearWaitsForTheNextJoin() {
        // Tilting the view up by 8 degrees aims at Alice's own row. Her sneak stays on when she
        // aims back at Bob's row after he has left.
        String out = Game.play(world, null, "join Alice op", "join Bob", "join Carol",
                "setblock 0 64 5 faithbound:spawn_board", "hold Bob faithbound:the_answer", "useitem Bob",
                // Standing, the click is an ordinary attack; sneaking at Alice's own (unchosen) row does nothing.
                AIM_AT_BOTTOM_ROW, "attack Alice", "tp Alice 0.5 64 0.5 0 -8", "sneak Alice", "attack Alice",
                "leave Bob", AIM_AT_BOTTOM_ROW, "attack Alice", "view", "stop");
        // The clear is reported after Bob left, so it worked on an offline player, and the board
        // then shows him as Called rather than Unchosen.
        int left = out.indexOf("Bob left the game");
        assertTrue(left >= 0 && out.indexOf("[Alice actionbar] Cleared the awaiting rite of Bob") > left, out);
        assertTrue(out.contains(rows("Unchosen", "Carol", "Called", "Bob")), out);

        // After a restart the board still shows Bob as called; a non-op's click is refused; Bob's
        // rite is cleared when he joins, and his own Answer makes him await it again.
        String again = Game.play(world, null, "join Carol", "join Alice op",
                "setblock 0 64 5 faithbound:spawn_board", "view", "join Bob", "view",
                "hold Bob faithbound:the_answer", "useitem Bob", "tp Carol 0.5 64 0.5 0 0", "sneak Carol",
                "attack Carol", "view", "stop");
        // Before Bob joins, the restarted board still shows him as Called.
        assertTrue(again.contains(rows("Called", "Bob")), again);
        // Once Bob joins, his pending clear takes effect and he is Unchosen.
        assertTrue(again.contains(rows("Unchosen", "Bob", "Unchosen", "Carol")), again);
        int refused = again.indexOf("Carol tried to clear a rite without operator permission");
        // Carol's refused clear must leave Bob awaiting his rite.
        assertTrue(refused >= 0 && again.indexOf(rows("Unchosen", "Carol", "Awaiting Rite", "Bob")) > refused, again);
        assertFalse(again.contains("Cleared the awaiting rite"), again);
    }

    @Test
    void fakeRowsAreNeverSavedAndAMissingRosterIsRebuiltFromPlayerData() throws IOException {
        // fake 0 is below the argument's minimum of 1. fake 3 and then fake 2 replaces the three
        // with two, so two real players and two fakes make 4.
        String out = Game.play(world, null, "join Alice", "join Bob", "hold Bob faithbound:the_answer",
                "useitem Bob", "/faithbound board fake 0", "/faithbound board fake 3", "/faithbound board fake 2",
                "setblock 0 64 5 faithbound:spawn_board", "view", "/faithbound board clearfake",
                "/faithbound board fake", "stop");
        assertTrue(out.contains("[console] Integer must not be less than 1, found 0"), out);
        assertTrue(out.contains("[console] Added 2 fake players to the board (replacing any earlier fakes)."), out);
        assertTrue(out.contains(rows("The Faithful", "4 players")), out);
        assertTrue(out.contains("[console] Removed 2 fake players from the board."), out);
        // With no count the command adds 25, and these are still on the board when the game stops.
        assertTrue(out.contains("[console] Added 25 fake players"), out);

        String restarted = Game.play(world, null, "join Alice", "setblock 0 64 5 faithbound:spawn_board", "view",
                "stop");
        // Only the two real players come back, so none of the 25 fakes was saved.
        assertTrue(restarted.contains(rows("2 players", "Unchosen", "Alice", "Awaiting Rite", "Bob")), restarted);

        // Deleting the roster file forces a rebuild from the saved data of Alice and Bob. With
        // Carol joining, the board counts 3, and Bob's Awaiting Rite comes back too.
        Files.delete(world.resolve("data/faithbound_roster.dat"));
        String rebuilt = Game.play(world, null, "join Carol", "setblock 0 64 5 faithbound:spawn_board", "view",
                "stop");
        assertTrue(rebuilt.contains("Spawn board: added 2 previously-joined player(s) to the roster"), rebuilt);
        assertTrue(rebuilt.contains(rows("3 players", "Unchosen", "Alice", "Unchosen", "Carol", "Awaiting Rite",
                "Bob")), rebuilt);
    }
}
