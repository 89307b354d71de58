/*
 * Covers tokens used on a Stardais: each pairing calls one moon, the Stardais displays the token
 * while that moon is pending, and the moon then rises through the lunar calendar. Scripts run
 * through Game.play in a temporary world, and the tests assert on action-bar text, inventories and
 * log lines.
 */
package kya.faithbound.lunar;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Pattern;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MoonTokenTest {
    private static final String FMM = "faismythicalmonstrosities";

    @TempDir
    Path world;

    @Test
    void tokenOnAStardaisCallsItsMoonWhichSeatsThereAtDusk() {
        // The bell on the luminara Stardais calls the Harvest Moon. With no time set yet it is
        // still before dusk, so the moon is for tonight, and the Stardais refuses to break while
        // it holds the token.
        String out = Game.play(world, FMM,
                "join Alice", "setblock 0 64 0 faismythicalmonstrosities:stardais_luminara",
                "hold Alice faithbound:cracked_bell", "useitem Alice", "use Alice 0 64 0", "inv Alice", "tp Alice 0 64 3", "view",
                "time 12541", "tick 1", "break Alice 0 64 0", "stop");
        assertTrue(Pattern.compile("\\[Alice actionbar\\] [^\\n]*Stardais[^\\n]*Harvest Moon").matcher(out).find(), out);
        assertTrue(out.contains("[Alice actionbar] The Harvest Moon will rise tonight."), out);
        assertTrue(Pattern.compile("\\[Alice\\] [^\\n]*Alice[^\\n]*Harvest Moon[^\\n]*tonight").matcher(out).find(), out);
        // The bell leaves the hand: the inventory is empty, and the bell appears as a world item
        // instead.
        assertTrue(out.contains("[Alice inventory]\n[world item] 1 faithbound:cracked_bell\n"), out);
        assertTrue(out.contains("Stardais at 0 64 0 holds 1 faithbound:cracked_bell for HARVEST_MOON"), out);
        assertTrue(out.contains("[Alice actionbar] The Stardais cannot be broken."), out);
        assertTrue(out.contains("Alice has made the advancement faithbound:lunar/called_harvest"), out);
        // The empty display, sent with the join and cleared at the hand-off, went through.
        assertFalse(out.contains("[host] join") || out.contains("[host] tick"), out);
    }

    @Test
    void secondTokenIsRefusedAndKeptWhileAMoonIsPending() {
        // At 13000 the gemstone on the aurelia Stardais calls the Blood Moon for tomorrow night.
        // The hourglass is then refused while that moon is pending, and it stays in hand.
        String out = Game.play(world, FMM,
                "join Alice", "setblock 0 64 0 faismythicalmonstrosities:stardais_aurelia", "setblock 2 64 0 faithbound:starchart",
                "time 13000", "hold Alice faithbound:cracked_gemstone", "use Alice 2 64 0", "inv Alice",
                "use Alice 0 64 0", "hold Alice faithbound:cracked_hourglass", "use Alice 0 64 0", "inv Alice", "stop");
        // Using the gemstone on the starchart does not spend it.
        assertTrue(out.contains("[Alice inventory] 0:1 faithbound:cracked_gemstone\n"), out);
        assertTrue(out.contains("[Alice actionbar] The Blood Moon will rise tomorrow night."), out);
        assertTrue(out.contains("[Alice actionbar] A Blood Moon is already called for tomorrow night."), out);
        assertTrue(out.contains("[Alice inventory] 0:1 faithbound:cracked_hourglass\n"), out);
    }

    @Test
    void aVanishedStardaisDropsTheDisplayButTheMoonStillRises() {
        // Air replaces the Stardais. Within twenty ticks the display is dropped, yet the blue moon
        // still starts at dusk, and the holds line never prints.
        String out = Game.play(world, FMM,
                "join Alice", "setblock 0 64 0 faismythicalmonstrosities:stardais_nocturna",
                "hold Alice faithbound:cracked_hourglass", "use Alice 0 64 0",
                "setblock 0 64 0 minecraft:air", "tick 20", "time 12541", "tick 1", "stop");
        assertTrue(out.contains("The Stardais showing a pending token is gone - stopped rendering it."), out);
        assertTrue(out.contains("[lunar] blue started for the night (scheduled)."), out);
        assertFalse(out.contains("Stardais at 0 64 0 holds"), out);
    }
}
