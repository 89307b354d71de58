package kya.faithbound.shop;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * World-persisted record of the last clearance roll: its day, the configured count it was rolled
 * with, the picked item ids and the clearance set group.
 */
public final class ShopClearanceState extends class_18 {
    private static final String DATA_NAME = "faithbound_shop_clearance";
    private static final class_18.class_8645<ShopClearanceState> FACTORY =
            new class_18.class_8645<>(ShopClearanceState::new, ShopClearanceState::load, null);

    /**
     * Sentinels: no real epoch day equals Long.MIN_VALUE, and load clamps the configured count to
     * at least 0. A fresh state therefore always needs a roll.
     */
    private long day = Long.MIN_VALUE;
    private int count = -1;
    private List<String> itemIds = new ArrayList<>();
    /** The recorded SET group, or {@link #NO_SET} when none. */
    private String setGroup = "";

    /** Stored set group when no set was recorded. */
    private static final String NO_SET = "";

    public static ShopClearanceState get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(FACTORY, DATA_NAME);
    }

    /**
     * Whether the recorded roll is for a different day or a different configured count.
     */
    public boolean needsRoll(long naturalDay, int configuredCount) {
        // A changed count forces a re-roll within the same day, not only at noon.
        return naturalDay != day || configuredCount != count;
    }

    /** A copy of the recorded item ids. */
    public List<String> itemIds() { return List.copyOf(itemIds); }

    /** The recorded clearance SET group, or {@link #NO_SET}. */
    public String setGroup() { return setGroup; }

    /** Record a roll: its day, the configured count, the item picks and the set group. */
    public void record(long naturalDay, int configuredCount, List<String> items, String group) {
        this.day = naturalDay;
        this.count = configuredCount;
        // Copied, so later changes to the caller's list don't alter the recorded picks.
        this.itemIds = new ArrayList<>(items);
        // A null group is stored as NO_SET. The set picker only returns non-empty groups, so ""
        // cannot clash with a real one.
        this.setGroup = group == null ? NO_SET : group;
        method_80();
    }

    private static ShopClearanceState load(class_2487 tag,
                                           class_7225.class_7874 wrapperLookup) {
        ShopClearanceState data = new ShopClearanceState();
        // Missing keys fall back to the same sentinels as the fields, so such data still triggers
        // a roll.
        data.day = tag.method_10545("Day") ? tag.method_10537("Day") : Long.MIN_VALUE;
        data.count = tag.method_10545("Count") ? tag.method_10550("Count") : -1;
        class_2499 items = tag.method_10554("Items", 8);
        for (int i = 0; i < items.size(); i++) data.itemIds.add(items.method_10608(i));
        data.setGroup = tag.method_10558("Set");
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag,
                                class_7225.class_7874 registries) {
        tag.method_10544("Day", day);
        tag.method_10569("Count", count);
        class_2499 items = new class_2499();
        for (String id : itemIds) items.add(class_2519.method_23256(id));
        tag.method_10566("Items", items);
        tag.method_10582("Set", setGroup);
        return tag;
    }
}
