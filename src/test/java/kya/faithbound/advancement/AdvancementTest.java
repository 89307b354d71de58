/*
 * Drives games through Game.play and checks the advancement lines in the log, built by made, for
 * their presence, order and count. Each test plays two games on the same temporary world, so the
 * second game shows what was saved. Advancements already granted are not logged again, the saved
 * file stays byte for byte the same, and a first-to claim taken by one player is not given to
 * another. The moon and miniboss tests pass the FMM mod list; the others pass null.
 */
package kya.faithbound.advancement;

import static kya.faithbound.Game.assertClean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kya.faithbound.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdvancementTest {
    /**
     * Passed as --mods in the moon and miniboss tests, and used as the namespace of the stardais
     * block and of the miniboss advancement.
     */
    private static final String FMM = "faismythicalmonstrosities";

    @TempDir
    Path world;

    /**
     * Builds the whole log line, newline included, so a contains check cannot match a longer
     * advancement id that starts with the same text.
     */
    private static String made(String player, String advancement) {
        return "INFO Advancements - " + player + " has made the advancement faithbound:" + advancement + "\n";
    }

    private String saved(String player) throws IOException {
        // The advancement file is named by the name-based UUID of "OfflinePlayer:" plus the player
        // name, which is the id an offline-mode player gets.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
        return Files.readString(world.resolve("advancements/" + id + ".json"));
    }

    @Test
    void vowOfferingAndSwapGrantTheirAdvancementsWhichAreSavedAndKeptAfterARestart() throws IOException {
        // First game: the Vow at the Forsaken altar, a sneaking offering of 50 Eclipsed Sol there,
        // and an Ashen Lily at the Acolyte altar. Each should log its own advancement.
        String out = Game.play(world, null,
                "join Alice op",
                "setblock 0 64 0 faithbound:acolyte_altar",
                "setblock 2 64 0 faithbound:forsaken_altar",
                "hold Alice faithbound:the_vow",
                "use Alice 2 64 0",
                "hold Alice faithbound:eclipsed_sol 50",
                "sneak Alice",
                "use Alice 2 64 0",
                "sneak Alice off",
                "hold Alice faithbound:ashen_lily 2",
                "use Alice 0 64 0");
        assertTrue(out.contains(made("Alice", "faith/took_vow")), out);
        assertTrue(out.contains(made("Alice", "tally/earned_100")), out);
        assertTrue(out.contains(made("Alice", "faith/swapped_faith")), out);
        String file = saved("Alice");
        for (String id : new String[] {"faith/took_vow", "tally/earned_100", "faith/swapped_faith"}) {
            // Each id must appear in the saved JSON as a key whose value opens with a granted
            // field; appearing in the log is not enough.
            assertTrue(file.contains("\"faithbound:" + id + "\":{\"granted\":"), file);
        }
        assertClean(out);

        // Second game on the same world: Alice is now an Acolyte, so the lily at the Forsaken
        // altar swaps her again. Because swapped_faith is already earned, no advancement is
        // logged.
        String again = Game.play(world, null,
                "join Alice op",
                "setblock 2 64 0 faithbound:forsaken_altar",
                "hold Alice faithbound:ashen_lily",
                "use Alice 2 64 0");
        assertTrue(again.contains("[Alice] Alice has left the Acolytes for the Forsaken."), again);
        assertFalse(again.contains("has made the advancement"), again);
        // Comparing the whole files shows that the restart and the second swap left the saved
        // advancements exactly as they were.
        assertEquals(file, saved("Alice"));
        assertClean(again);
    }

    @Test
    void earnedHundredCountsOnlyTheOwnSidesOfferingsFirstToPrayIsClaimedOnceAndABuyIsAFirstPurchase() {
        // Alice offers 30 Eclipsed Sol to the Forsaken while sneaking, then 49 to the Acolytes
        // with sneak still on, then single Sol with sneak off. By the figures below, 30 make 60
        // and 49 make 98, so the first Sol brings the Acolytes to 99 and the second to 100. She
        // then prays at the wall and clicks twice at the stall.
        String out = Game.play(world, null,
                "join Alice op",
                "join Bob op",
                "setblock 0 64 0 faithbound:acolyte_altar",
                "setblock 2 64 0 faithbound:forsaken_altar",
                "setblock 6 64 0 faithbound:acolyte_prayer_wall",
                "as Alice /faithbound setfaith forsaken",
                "hold Alice faithbound:eclipsed_sol 30",
                "sneak Alice",
                "use Alice 2 64 0",
                "as Alice /faithbound setfaith acolyte",
                "hold Alice faithbound:eclipsed_sol 49",
                "use Alice 0 64 0",
                "hold Alice faithbound:sol 2",
                "sneak Alice off",
                "use Alice 0 64 0",
                "use Alice 0 64 0",
                "tp Alice 6 64 2",
                "use Alice 6 64 0",
                "click 150 60",
                "type Light the way",
                "click 355 94",
                "close",
                "setblock 4 64 0 faithbound:shop_stall",
                "tp Alice 4 64 2",
                "use Alice 4 64 0",
                "click 380 245",
                "click 380 245",
                "inv Alice");
        // 60 to the Forsaken and 99 to the Acolytes are not yet 100; the next Sol is.
        int ninetyNine = out.indexOf("[Alice actionbar] Offered Sol to the Acolytes. Their tally is now 99.");
        int granted = out.indexOf(made("Alice", "tally/earned_100"));
        // ninetyNine > 0 also requires the 99 message to appear. The grant must come after it, so
        // the 60 offered to the Forsaken did not count toward the 100.
        assertTrue(ninetyNine > 0 && granted > ninetyNine, out);
        assertTrue(out.contains(made("Alice", "prayer/first_prayer")), out);
        assertTrue(out.contains(made("Alice", "prayer/first_to_pray")), out);
        assertTrue(out.contains(made("Alice", "shop/first_purchase")), out);
        assertTrue(out.contains("[Alice inventory] 0:1 minecraft:diamond\n"), out);
        assertClean(out);

        // Bob prays in a later game. He earns first_prayer for himself, but first_to_pray, which
        // Alice claimed before the restart, must not appear at all.
        String again = Game.play(world, null,
                "join Bob op",
                "as Bob /faithbound setfaith acolyte",
                "setblock 6 64 0 faithbound:acolyte_prayer_wall",
                "tp Bob 6 64 2",
                "use Bob 6 64 0",
                "click 150 60",
                "type Me too",
                "click 355 94");
        assertTrue(again.contains(made("Bob", "prayer/first_prayer")), again);
        assertFalse(again.contains("prayer/first_to_pray"), again);
        assertClean(again);
    }

    @Test
    void moonAdvancementsAddUpAcrossARestartAndFirstToCallIsClaimedOnce() {
        // Alice calls the Blood Moon with a Cracked Gemstone at the stardais and the Harvest Moon
        // with a Cracked Bell. Each time the clock is set, 20 ticks follow for the game to react.
        // She offers one Sol before the gemstone and one after the Blood Moon begins.
        String out = Game.play(world, FMM,
                "join Alice op",
                "join Bob op",
                "setblock 0 64 0 " + FMM + ":stardais_aurelia",
                "setblock 2 64 0 faithbound:acolyte_altar",
                "as Alice /faithbound setfaith acolyte",
                "hold Alice faithbound:sol 2",
                "use Alice 2 64 0",
                "hold Alice faithbound:cracked_gemstone",
                "use Alice 0 64 0",
                "time 13000",
                "tick 20",
                "hold Alice faithbound:sol",
                "use Alice 2 64 0",
                "time 24100",
                "tick 20",
                "hold Alice faithbound:cracked_bell",
                "use Alice 0 64 0",
                "time 37000",
                "tick 20",
                "time 48100",
                "tick 20");
        // Joining the two lines with "[main] " checks that first_to_call is logged on the very
        // next line after called_blood.
        assertTrue(out.contains(made("Alice", "lunar/called_blood") + "[main] " + made("Alice", "lunar/first_to_call")), out);
        // Bob used no item here and is still granted attended_anothers_moon.
        assertTrue(out.contains(made("Bob", "lunar/attended_anothers_moon")), out);
        // Only the offering made while the Blood Moon is up counts as claimed during a moon.
        assertTrue(out.indexOf(made("Alice", "tally/claimed_during_moon")) > out.indexOf("BLOOD_MOON has begun"), out);
        assertTrue(out.contains(made("Alice", "lunar/called_harvest")), out);
        // Two of the three moons are not all of them, so neither all-moons advancement may appear
        // in this game.
        assertFalse(out.contains("lunar/called_all_moons") || out.contains("lunar/witnessed_all_moons"), out);
        assertClean(out);

        // After the restart Bob calls the Blue Moon with a Cracked Hourglass, and Alice later
        // calls it as well. The all-moons advancements can complete only if the progress from the
        // first game was saved.
        String again = Game.play(world, FMM,
                "join Alice op",
                "join Bob op",
                "setblock 0 64 0 " + FMM + ":stardais_aurelia",
                "hold Bob faithbound:cracked_hourglass",
                "use Bob 0 64 0",
                "time 61000",
                "tick 20",
                "time 72100",
                "tick 20",
                "hold Alice faithbound:cracked_hourglass",
                "use Alice 0 64 0");
        assertTrue(again.contains(made("Bob", "lunar/called_blue")), again);
        // Alice claimed first_to_call before the restart, so Bob's call must not grant it again.
        assertFalse(again.contains("lunar/first_to_call"), again);
        // Both saw the first two moons before the restart and the third after it.
        assertTrue(again.contains(made("Alice", "lunar/witnessed_all_moons")), again);
        assertTrue(again.contains(made("Bob", "lunar/witnessed_all_moons")), again);
        // Alice's blue call completes her set of three called moons, so called_all_moons must be
        // logged on the very next line.
        assertTrue(again.contains(made("Alice", "lunar/called_blue") + "[main] " + made("Alice", "lunar/called_all_moons")),
                again);
        assertClean(again);
    }

    @Test
    void aFullArmourSetAMinuteUnderABlueMoonsWaterAndTwentyFiveMinibossDefeats() {
        // Alice wears a full iron set, while a diamond sits in Bob's feet slot, so his set is
        // incomplete. Bob stands at 0 64 0 with water in the two blocks above him, and a Blue Moon
        // is started by command after the clock is set.
        List<String> lines = new ArrayList<>(List.of("join Alice op", "join Bob",
                "equip Alice head minecraft:iron_helmet", "equip Alice chest minecraft:iron_chestplate",
                "equip Alice legs minecraft:iron_leggings", "equip Alice feet minecraft:iron_boots",
                "equip Bob head minecraft:iron_helmet", "equip Bob chest minecraft:iron_chestplate",
                "equip Bob legs minecraft:iron_leggings", "equip Bob feet minecraft:diamond",
                "setblock 0 65 0 minecraft:water", "setblock 0 66 0 minecraft:water", "tp Bob 0 64 0",
                "time 13000", "/faithbound lunar start blue", "tick 1199"));
        // Status is printed at tick 1199 of the moon, before the minute is up. The next tick makes
        // 1200, which is a minute at 20 ticks per second.
        lines.add("/faithbound lunar status");
        lines.add("tick 1");
        // A defeat counts when it is seen to go from not beaten to beaten.
        String defeat = "advancement Alice %s " + FMM + ":mythical_monstrosities/blood_moon_miniboss_defeat";
        // 25 grant-and-revoke pairs, 20 ticks apart, give 25 changes from not beaten to beaten.
        // Without the revoke, a second grant would not be a new change.
        for (int i = 0; i < 25; i++) {
            lines.addAll(List.of(String.format(defeat, "grant"), "tick 20", String.format(defeat, "revoke"), "tick 20"));
        }
        String out = Game.play(world, FMM, lines.toArray(String[]::new));
        assertTrue(out.contains(made("Alice", "shop/full_armour_set")), out);
        assertFalse(out.contains(made("Bob", "shop/full_armour_set")), out);
        int minute = out.indexOf(made("Bob", "lunar/underwater_minute_during_blue"));
        assertTrue(minute > out.indexOf("Token-scheduled"), out);
        // Each of the 25 grants must log the other mod's advancement once.
        assertEquals(25, Game.count(out, "has made the advancement " + FMM + ":mythical_monstrosities/"), out);
        // minibosses_25 must come after the last text naming an FMM advancement, so only the 25th
        // defeat can have granted it.
        assertTrue(out.indexOf(made("Alice", "lunar/minibosses_25")) > out.lastIndexOf("advancement " + FMM), out);
        assertClean(out);
    }
}
