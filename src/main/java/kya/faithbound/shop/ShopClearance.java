package kya.faithbound.shop;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SplittableRandom;

/**
 * Daily clearance calculations: which items and which set group are on clearance, and the day's
 * discount percents. A day starts at local noon in {@link #ZONE}. Every pick is derived from the world
 * seed and the day index alone, so it can be recomputed at any time.
 */
public final class ShopClearance {
    /**
     * A fixed zone, so the reset falls at the same wall-clock noon whatever the server's default
     * zone is.
     */
    private static final ZoneId ZONE = ZoneId.of("America/New_York");
    private static final int NOON_HOUR = 12;
    /**
     * Separate salts so each seeded stream (item pick, set pick, item discount, set discount) differs.
     */
    private static final long ITEM_SELECTION_SALT = 1_000_000_007L;
    private static final long SET_SELECTION_SALT = 1_000_000_039L;
    private static final long ITEM_DISCOUNT_SALT = 1_000_000_061L;
    private static final long SET_DISCOUNT_SALT = 1_000_000_087L;

    private ShopClearance() {}

    /**
     * The epoch day of the most recent local noon at or before {@code nowMillis}.
     */
    public static long dayIndex(long nowMillis) {
        ZonedDateTime now = Instant.ofEpochMilli(nowMillis).atZone(ZONE);
        ZonedDateTime noonToday = now.toLocalDate().atTime(NOON_HOUR, 0).atZone(ZONE);
        // Times before noon still belong to the previous day. Example: 11:59 local on the 10th
        // gives the epoch day of the 9th, and 12:00 gives the 10th.
        ZonedDateTime lastNoon = now.isBefore(noonToday) ? noonToday.minusDays(1) : noonToday;
        return lastNoon.toLocalDate().toEpochDay();
    }

    /**
     * The epoch millis of the next local noon after {@code nowMillis}.
     */
    public static long nextResetMillis(long nowMillis) {
        ZonedDateTime now = Instant.ofEpochMilli(nowMillis).atZone(ZONE);
        ZonedDateTime noonToday = now.toLocalDate().atTime(NOON_HOUR, 0).atZone(ZONE);
        // At exactly noon the next reset is tomorrow's noon. This matches dayIndex, which treats
        // noon as the start of the new day.
        ZonedDateTime next = now.isBefore(noonToday) ? noonToday : noonToday.plusDays(1);
        return next.toInstant().toEpochMilli();
    }

    /**
     * The ids of today's clearance items.
     */
    public static List<String> currentSelection(ShopCatalog.Snapshot snapshot, long worldSeed, long nowMillis) {
        return selectionFor(snapshot, worldSeed, dayIndex(nowMillis));
    }

    /**
     * Today's clearance set group, or {@code null} when no group qualifies.
     */
    public static String currentClearanceSet(ShopCatalog.Snapshot snapshot, long worldSeed, long nowMillis) {
        return clearanceSetFor(snapshot, worldSeed, dayIndex(nowMillis));
    }

    /**
     * Today's clearance item discount percent, rolled in the configured range.
     */
    public static int todaysItemDiscountPercent(ShopCatalog.Clearance cfg, long worldSeed, long nowMillis) {
        return rollPercent(cfg, worldSeed, dayIndex(nowMillis), ITEM_DISCOUNT_SALT);
    }

    /** Today's clearance set discount percent — the same roll with a different salt. */
    public static int todaysSetDiscountPercent(ShopCatalog.Clearance cfg, long worldSeed, long nowMillis) {
        return rollPercent(cfg, worldSeed, dayIndex(nowMillis), SET_DISCOUNT_SALT);
    }

    private static int rollPercent(ShopCatalog.Clearance cfg, long worldSeed, long dayIndex, long salt) {
        // A zero-width range returns min without drawing from Random.
        if (cfg.discountMinPercent >= cfg.discountMaxPercent) return cfg.discountMinPercent;
        // A fresh Random per call, so the same seed, day and salt always give the same percent.
        // The multiply may overflow, but it wraps and stays deterministic.
        Random random = new Random(worldSeed * salt + dayIndex);
        // The span is inclusive: 20..40 gives 21 values, so 40 is reachable.
        int span = cfg.discountMaxPercent - cfg.discountMinPercent + 1;
        return cfg.discountMinPercent + random.nextInt(span);
    }

    /** The price after a percent discount, rounded, never below 1. */
    public static long discountedPrice(long normalPrice, int discountPercent) {
        // Example: 250 at 15% is 212.5, which rounds to 213. 1 at 99% is 0.01, which rounds to 0
        // and is lifted to 1.
        return Math.max(1, Math.round(normalPrice * (100 - discountPercent) / 100.0));
    }

    /**
     * Members of today's clearance set are excluded, so the item picks never include one of them.
     */
    public static boolean isEligibleItem(ShopEntry e, ShopCatalog.Snapshot snapshot, String clearanceSet) {
        return e.enabled() && !e.isSet() && !ShopDailyShop.isInDailyPool(e, snapshot)
                && !e.group().equals(clearanceSet);
    }

    /**
     * Same membership rule as clearanceSetFor: enabled, outside the daily pool, and at least two
     * members.
     */
    public static boolean isEligibleSet(ShopCatalog.Snapshot snapshot, String group) {
        int members = 0;
        for (ShopEntry e : snapshot.entries().values())
            if (e.enabled() && e.group().equals(group) && !ShopDailyShop.isInDailyPool(e, snapshot)) members++;
        return !group.isEmpty() && members >= 2;
    }

    /**
     * One day's clearance items: all eligible items when there are at most {@code count}, otherwise a
     * seeded shuffle's first {@code count}.
     */
    private static List<String> selectionFor(ShopCatalog.Snapshot snapshot, long worldSeed, long dayIndex) {
        ShopCatalog.Clearance cfg = snapshot.clearance();
        if (cfg.count <= 0) return List.of();
        // The set is picked first because item eligibility depends on it.
        String clearanceSet = clearanceSetFor(snapshot, worldSeed, dayIndex);
        // Sorting by id makes the picks depend only on which ids qualify, not on their order in
        // the file.
        List<ShopEntry> eligible = new ArrayList<>();
        for (ShopEntry e : snapshot.entries().values())
            if (isEligibleItem(e, snapshot, clearanceSet)) eligible.add(e);
        eligible.sort((a, b) -> a.id().compareTo(b.id())); // canonical order before shuffling
        if (eligible.size() <= cfg.count) {
            List<String> all = new ArrayList<>();
            for (ShopEntry e : eligible) all.add(e.id());
            return all;
        }
        // Here count is positive and smaller than eligible.size(), so the first count shuffled
        // entries always exist.
        List<ShopEntry> shuffled = shuffledCopy(eligible, worldSeed, dayIndex, ITEM_SELECTION_SALT);
        List<String> picked = new ArrayList<>(cfg.count);
        for (int i = 0; i < cfg.count; i++) picked.add(shuffled.get(i).id());
        return picked;
    }

    /**
     * One day's clearance SET — a seeded pick among groups with at least two enabled members outside
     * the daily pool, or {@code null} when no group qualifies.
     */
    private static String clearanceSetFor(ShopCatalog.Snapshot snapshot, long worldSeed, long dayIndex) {
        Map<String, List<ShopEntry>> byGroup = new LinkedHashMap<>();
        for (ShopEntry e : snapshot.entries().values()) {
            if (e.enabled() && !e.group().isEmpty() && !ShopDailyShop.isInDailyPool(e, snapshot))
                byGroup.computeIfAbsent(e.group(), g -> new ArrayList<>()).add(e);
        }
        List<String> eligibleGroups = new ArrayList<>();
        for (Map.Entry<String, List<ShopEntry>> entry : byGroup.entrySet())
            if (entry.getValue().size() >= 2) eligibleGroups.add(entry.getKey());
        if (eligibleGroups.isEmpty()) return null;
        eligibleGroups.sort(String::compareTo);
        // A single group is returned without drawing from Random.
        if (eligibleGroups.size() == 1) return eligibleGroups.get(0);
        // Draws from the id-sorted list, so the result does not depend on file order.
        Random random = seededRandom(worldSeed, SET_SELECTION_SALT, dayIndex);
        return eligibleGroups.get(random.nextInt(eligibleGroups.size()));
    }

    /**
     * One seeded stream per seed, salt and day. The seed is mixed first: java.util.Random's first draws
     * barely move between neighbouring seeds, so consecutive days would otherwise pick alike.
     */
    private static Random seededRandom(long worldSeed, long salt, long dayIndex) {
        return new Random(new SplittableRandom(worldSeed * salt + dayIndex).nextLong());
    }

    static <T> List<T> shuffledCopy(List<T> list, long worldSeed, long dayIndex, long salt) {
        // Fisher–Yates shuffle on a copy, so the caller's list keeps its order.
        Random random = seededRandom(worldSeed, salt, dayIndex);
        List<T> shuffled = new ArrayList<>(list);
        for (int i = shuffled.size() - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            T tmp = shuffled.get(i);
            shuffled.set(i, shuffled.get(j));
            shuffled.set(j, tmp);
        }
        return shuffled;
    }
}
