package kya.faithbound.shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kya.faithbound.faith.FaithSide;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * World-persisted shop sales: how many of each product have been sold (which limited stock counts
 * against) and a log of the latest purchases.
 */
public final class ShopData extends class_18 {
    private static final String DATA_NAME = "faithbound_shop";
    private static final class_18.class_8645<ShopData> FACTORY =
            new class_18.class_8645<>(ShopData::new, ShopData::load, null);

    /** One purchase: who bought what, for which side, at what price and when. */
    public record Purchase(UUID playerId, String playerName, String entryId, FaithSide side, long price,
                           long timeMillis) {
    }

    private final Map<String, Integer> sold = new HashMap<>();
    /** Oldest first. */
    private final List<Purchase> log = new ArrayList<>();

    public static ShopData get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(FACTORY, DATA_NAME);
    }

    /** Units sold of the product, 0 when none. */
    public int soldOf(String entryId) {
        return sold.getOrDefault(entryId, 0);
    }

    public void incrementSold(String entryId) {
        sold.merge(entryId, 1, Integer::sum);
        method_80();
    }

    /** Forgets the product's sales, as when it is removed from the catalogue. */
    public void clearSold(String entryId) {
        if (sold.remove(entryId) != null) method_80();
    }

    /**
     * Counts the sale against the purchase's entry id and appends it to the log, dropping the
     * oldest entries beyond {@code maxLog}. A set purchase is logged under a prefixed id
     * ("bundle:…"), whose count no product reads.
     */
    public void record(Purchase purchase, int maxLog) {
        sold.merge(purchase.entryId(), 1, Integer::sum);
        log.add(purchase);
        int excess = log.size() - Math.max(0, maxLog);
        if (excess > 0) log.subList(0, excess).clear();
        method_80();
    }

    private static ShopData load(class_2487 tag, class_7225.class_7874 wrapperLookup) {
        ShopData data = new ShopData();
        class_2487 sold = tag.method_10562("Sold");
        for (String key : sold.method_10541()) data.sold.put(key, sold.method_10550(key));
        class_2499 log = tag.method_10554("Log", 10);
        for (int i = 0; i < log.size(); i++) {
            class_2487 t = log.method_10602(i);
            data.log.add(new Purchase(class_2512.method_25930(t.method_10580("Player")), t.method_10558("Name"),
                    t.method_10558("Entry"), FaithSide.valueOf(t.method_10558("Side")), t.method_10537("Price"),
                    t.method_10537("Time")));
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2487 soldTag = new class_2487();
        sold.forEach(soldTag::method_10569);
        tag.method_10566("Sold", soldTag);
        class_2499 logTag = new class_2499();
        for (Purchase p : log) {
            class_2487 t = new class_2487();
            t.method_10566("Player", class_2512.method_25929(p.playerId()));
            t.method_10582("Name", p.playerName());
            t.method_10582("Entry", p.entryId());
            t.method_10582("Side", p.side().name());
            t.method_10544("Price", p.price());
            t.method_10544("Time", p.timeMillis());
            logTag.add(t);
        }
        tag.method_10566("Log", logTag);
        return tag;
    }
}
