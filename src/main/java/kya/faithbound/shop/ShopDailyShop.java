package kya.faithbound.shop;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The daily shop: each draw offers a few sets and loose items from the catalogue's daily pools.
 * Pool members sell only on a draw that picked them. A draw depends on the world seed, the draw
 * index and what was drawn recently, so it can be recomputed.
 */
public final class ShopDailyShop {
    /** Separate salts so the set and item streams differ. */
    private static final long SET_SALT = 1_000_000_093L;
    private static final long ITEM_SALT = 1_000_000_097L;

    private ShopDailyShop() {}

    /** One draw: the set groups and the loose item ids on offer. */
    public record Selection(List<String> setGroups, List<String> itemIds) {
        public boolean hasSet(String group) {
            return setGroups.contains(group);
        }

        public boolean hasItem(String id) {
            return itemIds.contains(id);
        }
    }

    /** Whether the entry is in a daily pool: its set is a pool set, or, ungrouped, it is a pool item. */
    public static boolean isInDailyPool(ShopEntry entry, ShopCatalog.Snapshot catalog) {
        return entry.isSet() ? catalog.dailyPoolSets().contains(entry.group())
                : catalog.dailyPoolItems().contains(entry.id());
    }

    /**
     * The draw at {@code drawIndex}: up to {@code setsPerDay} pool sets and {@code extraItemsPerDay}
     * pool items with an enabled product, picked by a seeded shuffle, with ones not drawn recently
     * taken before recent ones.
     */
    public static Selection forDrawIndex(ShopCatalog.Snapshot catalog, long worldSeed, long drawIndex,
                                         Set<String> recentSets, Set<String> recentItems) {
        List<String> sets = new ArrayList<>();
        for (String group : catalog.dailyPoolSets()) {
            boolean offered = catalog.entries().values().stream()
                    .anyMatch(e -> e.enabled() && e.group().equals(group));
            if (offered && !sets.contains(group)) sets.add(group);
        }
        List<String> items = new ArrayList<>();
        for (String id : catalog.dailyPoolItems()) {
            ShopEntry entry = catalog.entries().get(id);
            if (entry != null && entry.enabled() && !items.contains(id)) items.add(id);
        }
        return new Selection(
                pick(sets, catalog.dailyShop().setsPerDay, recentSets, worldSeed, drawIndex, SET_SALT),
                pick(items, catalog.dailyShop().extraItemsPerDay, recentItems, worldSeed, drawIndex, ITEM_SALT));
    }

    private static List<String> pick(List<String> pool, int count, Set<String> recent, long worldSeed, long drawIndex,
                                     long salt) {
        // Sorted first, so the picks depend only on which keys are in the pool, not on file order.
        List<String> shuffled = new ArrayList<>(pool);
        shuffled.sort(String::compareTo);
        shuffled = ShopClearance.shuffledCopy(shuffled, worldSeed, drawIndex, salt);
        // A stable sort keeps the shuffled order within the fresh keys and within the recent ones.
        shuffled.sort((a, b) -> Boolean.compare(recent.contains(a), recent.contains(b)));
        return List.copyOf(shuffled.subList(0, Math.min(Math.max(0, count), shuffled.size())));
    }
}
