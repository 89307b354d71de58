/*
 * Covers the daily shop and the clearance across a change of day in two ways. The first test plays
 * a world, rewrites the saved history and clearance files under data/ so their stored day is one
 * earlier, and plays again, expecting fresh picks and today's day written back; a third play must
 * keep those picks. The second test builds a catalogue snapshot in memory and calls ShopClearance
 * directly for thirty consecutive days under three seeds.
 */
package kya.faithbound.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Instant;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;

/**
 * The shop's day is the real day (it turns at noon, New York time). A restart after the saved
 * picks' day has passed is the day boundary seen at startup: here the saved day is moved one back.
 */
class ShopDayRolloverTest {

    /**
     * Captures the comma-separated ids in the status line, so 'items: [golden_apple, ashen_lily]'
     * yields 'golden_apple, ashen_lily'.
     */
    private static final Pattern ITEMS = Pattern.compile("items: \\[([a-z_, ]*)]");

    @TempDir
    Path world;

    @Test
    void aNewDayRollsTheDailyShopAwayFromYesterdaysPicksAndRerollsClearance() throws Exception {
        String first = play(world, "/faithbound shop daily pool additem diamond",
                "/faithbound shop daily pool additem bread", "/faithbound shop daily pool additem iron_ingots",
                "/faithbound shop daily status");
        String yesterdays = items(first);
        // A fresh world's first picks are fixed, and neither of them is among the three ids just
        // added to the pool.
        assertEquals("golden_apple, ashen_lily", yesterdays, first);
        // moveBack returns the day from before its shift, so today holds the real current day.
        long today = moveBack(world.resolve("data/faithbound_shop_daily_history.dat"));
        class_2487 clearance = read(world.resolve("data/faithbound_shop_clearance.dat"));
        // Setting the clearance's saved Day to yesterday makes the next start treat it as stale
        // and draw again.
        clearance.method_10562("data").method_10544("Day", today - 1);
        class_2507.method_30614(clearance, world.resolve("data/faithbound_shop_clearance.dat"));

        String second = play(world, "/faithbound shop daily status");
        String todays = items(second);
        // Yesterday's picks are now recorded as drawn yesterday, so the new day must avoid both
        // while still drawing two.
        assertFalse(todays.contains("ashen_lily") || todays.contains("golden_apple"), second);
        assertEquals(2, todays.split(", ").length, second);
        class_2487 history = read(world.resolve("data/faithbound_shop_daily_history.dat")).method_10562("data");
        // The rollover writes today back, undoing the one-day shift on both counters.
        assertEquals(today, history.method_10537("CurrentNaturalDay"));
        assertEquals(today, history.method_10537("CurrentIndex"));
        assertEquals(today, read(world.resolve("data/faithbound_shop_clearance.dat")).method_10562("data")
                .method_10537("Day"));

        // A play with no edits in between falls on the same day, so the picks must match.
        String third = play(world, "/faithbound shop daily status");
        assertEquals(todays, items(third), "the same day keeps its picks");
    }

    @Test
    void neighbouringDaysPickTheirClearanceApart() {
        Map<String, ShopEntry> entries = new LinkedHashMap<>();
        // a1, a2, b1 and b2 join the sets a and b through the first letter of their id; x and y
        // get an empty set name and stand alone.
        for (String id : List.of("a1", "a2", "b1", "b2", "x", "y"))
            entries.put(id, new ShopEntry(id, id, "", id.length() == 2 ? id.substring(0, 1) : "", 10, Set.of(),
                    List.of(), -1, true));
        ShopCatalog.Clearance clearance = new ShopCatalog.Clearance();
        // count is 1, and every other part of the snapshot is left at its default or empty.
        clearance.count = 1;
        ShopCatalog.Snapshot catalog = new ShopCatalog.Snapshot(new ShopCatalog.Ui(), new ShopCatalog.Settings(),
                clearance, new ShopCatalog.Bundle(), new ShopCatalog.DailyShop(), List.of(), List.of(), Map.of(),
                List.of(), List.of(), entries);
        // 20:00 UTC is three hours past the New York noon turn at this instant, so each added
        // 86,400,000 ms lands inside the next shop day.
        long noon = Instant.parse("2026-01-01T20:00:00Z").toEpochMilli();
        for (long seed = 1; seed <= 3; seed++) {
            Set<String> sets = new HashSet<>();
            Set<String> items = new HashSet<>();
            for (int day = 0; day < 30; day++) {
                sets.add(ShopClearance.currentClearanceSet(catalog, seed, noon + day * 86_400_000L));
                items.addAll(ShopClearance.currentSelection(catalog, seed, noon + day * 86_400_000L));
            }
            // Over 30 days each seed must pick both sets and both loose items at least once, so no
            // seed sticks to one choice.
            assertEquals(Set.of("a", "b"), sets, "seed " + seed);
            assertEquals(Set.of("x", "y"), items, "seed " + seed);
        }
    }

    private static String play(Path world, String... lines) {
        return kya.faithbound.Game.play(world, null, lines);
    }

    private static String items(String out) {
        Matcher matcher = ITEMS.matcher(out);
        assertTrue(matcher.find(), out);
        return matcher.group(1);
    }

    private static class_2487 read(Path file) throws Exception {
        return class_2507.method_30613(file, class_2505.method_53898());
    }

    /** Moves every saved draw of the daily history one day back; returns the day it was on. */
    private static long moveBack(Path file) throws Exception {
        class_2487 root = read(file);
        class_2487 data = root.method_10562("data");
        long day = data.method_10537("CurrentNaturalDay");
        data.method_10544("CurrentNaturalDay", day - 1);
        // CurrentIndex is moved back with the day so the two stay in step.
        data.method_10544("CurrentIndex", data.method_10537("CurrentIndex") - 1);
        for (String group : new String[] {"Sets", "Items"}) {
            class_2487 drawn = data.method_10562(group);
            // Each key's stored value is lowered by one, so every recorded draw looks a day older.
            for (String key : drawn.method_10541()) drawn.method_10544(key, drawn.method_10537(key) - 1);
        }
        class_2507.method_30614(root, file);
        return day;
    }
}
