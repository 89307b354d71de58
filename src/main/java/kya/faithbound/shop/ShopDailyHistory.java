/*
 * Keeps, for each set group and item id, the draw index it was last drawn on, plus the current
 * draw's picks, draw index and natural day. A caller checks needsRoll against the natural day and
 * asks recentSets or recentItems for the coming draw index to avoid repeats. It then calls record,
 * which updates both maps, prunes old entries and replaces the current picks. load and method_75
 * read and write the same fields under matching tag keys.
 */
package kya.faithbound.shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * World-persisted daily shop history: the draw index each set group and item id was last drawn on,
 * plus the current draw's picks and the natural day it was rolled on.
 */
public final class ShopDailyHistory extends class_18 {
    private static final String DATA_NAME = "faithbound_shop_daily_history";
    private static final class_18.class_8645<ShopDailyHistory> FACTORY =
            new class_18.class_8645<>(ShopDailyHistory::new, ShopDailyHistory::load, null);

    /**
     * An id counts as recent when drawn 1 to 3 draws before the queried index: drawn at 10, a
     * query for 13 reports it, but 14 or 10 does not.
     */
    public static final int REMEMBER_DAYS = 3;
    /** Draws older than this many indices are pruned from the history. */
    private static final long PRUNE_AFTER_DAYS = 12;

    private final Map<String, Long> lastDrawnSet = new HashMap<>();
    private final Map<String, Long> lastDrawnItem = new HashMap<>();
    /**
     * Stays -1 until the first record. Draw index and natural day are kept apart because record
     * takes them as separate arguments.
     */
    private long currentIndex = -1;
    /** The natural day the current draw was rolled on, or -1. */
    private long currentNaturalDay = -1;
    private List<String> currentSets = new ArrayList<>();
    private List<String> currentItems = new ArrayList<>();

    public static ShopDailyHistory get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(FACTORY, DATA_NAME);
    }

    /** The draw index of the current picks, or -1. */
    public long currentIndex() { return currentIndex; }

    /** Does this natural day need a fresh draw? */
    public boolean needsRoll(long dayIndex) { return dayIndex != currentNaturalDay; }

    /** The current draw. */
    public ShopDailyShop.Selection currentPicks() {
        // Fresh copies, so callers cannot change the stored picks through the returned selection.
        return new ShopDailyShop.Selection(List.copyOf(currentSets), List.copyOf(currentItems));
    }

    /** Sets drawn within the last REMEMBER_DAYS draws before {@code drawIndex}. */
    public Set<String> recentSets(long drawIndex) {
        return recent(lastDrawnSet, drawIndex);
    }
    public Set<String> recentItems(long drawIndex) {
        return recent(lastDrawnItem, drawIndex);
    }
    private static Set<String> recent(Map<String, Long> drawnOn, long drawIndex) {
        Set<String> out = new HashSet<>();
        drawnOn.forEach((key, drawn) -> {
            // Age 0 (the queried draw itself) and negative ages (entries newer than the query) are
            // left out.
            long age = drawIndex - drawn;
            if (age >= 1 && age <= REMEMBER_DAYS) out.add(key);
        });
        return out;
    }

    /** Record a draw with its draw index and the natural day it was rolled on. */
    public void record(long drawIndex, long naturalDay,
                       List<String> setsDrawn, List<String> itemsDrawn) {
        // A key drawn again just overwrites its older index, so each map holds only the latest
        // draw per key.
        for (String group : setsDrawn) lastDrawnSet.put(group, drawIndex);
        for (String id : itemsDrawn) lastDrawnItem.put(id, drawIndex);
        // With drawIndex 20 the cutoff is 8: an entry drawn at 7 is removed and one at 8 is kept.
        // Since 12 exceeds REMEMBER_DAYS, pruning never removes anything recent() would report for
        // this or any later draw index.
        long cutoff = drawIndex - PRUNE_AFTER_DAYS;
        lastDrawnSet.values().removeIf(drawn -> drawn < cutoff);
        lastDrawnItem.values().removeIf(drawn -> drawn < cutoff);
        this.currentIndex = drawIndex;
        this.currentNaturalDay = naturalDay;
        // Copies taken so later changes to the caller's lists do not reach the stored state.
        this.currentSets = new ArrayList<>(setsDrawn);
        this.currentItems = new ArrayList<>(itemsDrawn);
        method_80();
    }

    private static ShopDailyHistory load(class_2487 tag,
                                         class_7225.class_7874 wrapperLookup) {
        ShopDailyHistory data = new ShopDailyHistory();
        class_2487 sets = tag.method_10562("Sets");
        for (String key : sets.method_10541()) data.lastDrawnSet.put(key, sets.method_10537(key));
        class_2487 items = tag.method_10562("Items");
        for (String key : items.method_10541()) data.lastDrawnItem.put(key, items.method_10537(key));
        // Absent keys fall back to -1, the same as a new instance's defaults.
        data.currentIndex = tag.method_10545("CurrentIndex") ? tag.method_10537("CurrentIndex") : -1L;
        data.currentNaturalDay = tag.method_10545("CurrentNaturalDay")
                ? tag.method_10537("CurrentNaturalDay") : -1L;
        data.currentSets = readStrings(tag.method_10554("CurrentSets", 8));
        data.currentItems = readStrings(tag.method_10554("CurrentItems", 8));
        return data;
    }

    private static List<String> readStrings(class_2499 list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(list.method_10608(i));
        return out;
    }

    @Override
    public class_2487 method_75(class_2487 tag,
                                class_7225.class_7874 registries) {
        class_2487 sets = new class_2487();
        // Each map entry is written as a long under its own key, which load reads back by
        // iterating the same compound's keys.
        lastDrawnSet.forEach(sets::method_10544);
        tag.method_10566("Sets", sets);
        class_2487 items = new class_2487();
        lastDrawnItem.forEach(items::method_10544);
        tag.method_10566("Items", items);
        tag.method_10544("CurrentIndex", currentIndex);
        tag.method_10544("CurrentNaturalDay", currentNaturalDay);
        tag.method_10566("CurrentSets", writeStrings(currentSets));
        tag.method_10566("CurrentItems", writeStrings(currentItems));
        return tag;
    }

    private static class_2499 writeStrings(List<String> values) {
        class_2499 list = new class_2499();
        for (String value : values) list.add(class_2519.method_23256(value));
        return list;
    }
}
