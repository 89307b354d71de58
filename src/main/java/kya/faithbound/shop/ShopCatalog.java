package kya.faithbound.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kya.faithbound.Faithbound;
import kya.faithbound.faith.FaithSide;

import net.minecraft.class_1799;
import net.minecraft.class_6903;
import net.minecraft.server.MinecraftServer;

/**
 * The shop's product catalogue, parsed from the shop config file ({@link ShopFile#PATH}), which is
 * written from a bundled default on first run. A bad item entry is skipped with a warning; an unreadable
 * file leaves the shop empty. Every {@link #load} swaps in one immutable {@link Snapshot}, so readers
 * always see a single consistent version.
 */
public final class ShopCatalog {
    /**
     * Pretty printing affects only JSON this instance writes; parsing here is unaffected by it.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path PATH = ShopFile.PATH;

    /**
     * Filled by Gson from the "ui" object. Keys missing from the file keep the initial values
     * below. load clamps columns to 3..8 and previewFigurePercent to 20..90.
     */
    public static class Ui {
        /**
         * Master switch for the text animation effects.
         */
        public boolean textAnimatorEnabled = true;
        /**
         * Style string applied to the shop title.
         */
        public String titleEffect = "<bounce a=0.3 f=0.45 w=0.4><neon p=5 r=1 a=0.2><grad from=#FFC936 to=#A47BE0 f=0.6 sp=26>";
        /**
         * Style string applied to the balance line.
         */
        public String balanceEffect = "";
        /**
         * Grid columns per row (clamped to 3..8).
         */
        public int columns = 5;
        /**
         * Milliseconds for one spin of the 3D preview.
         */
        public int previewSpinMillis = 8000;
        /**
         * 3D preview figure-fill % (clamped to 20..90).
         */
        public int previewFigurePercent = 58;
        /**
         * Milliseconds before the Confirm button unlocks.
         */
        public int confirmMillis = 3000;
        /**
         * Whether category tabs are shown.
         */
        public boolean showCategoryTabs = false;
    }

    /**
     * Read from "settings" with no clamping in load. Values arrive as written, and missing keys
     * keep these defaults.
     */
    public static class Settings {
        /**
         * Buy reach in blocks.
         */
        public double reachBlocks = 8.0;
        /**
         * Min ticks between shop buys per player.
         */
        public int buyCooldownTicks = 4;
        /**
         * Size of the persisted purchase log.
         */
        public int purchaseLogSize = 500;
        /**
         * Optional map of armour set id to its member item ids.
         */
        public Map<String, List<String>> fullArmourSets = null;
        /**
         * Legacy list of full-armour-set item ids.
         */
        @Deprecated
        public List<String> fullArmourSetItems = new ArrayList<>();
    }

    /**
     * The clearance rack: a daily selection of {@code count} items, discounted by a percent rolled in
     * [{@code discountMinPercent}, {@code discountMaxPercent}] (see {@link ShopClearance}).
     * {@code count == 0} disables the rack.
     */
    public static class Clearance {
        public int count = 6;
        public int discountMinPercent = 20;
        public int discountMaxPercent = 40;
    }

    /** Bundle discount percent (clamped to 0..99). */
    public static class Bundle {
        public int discountPercent = 15;
    }

    /**
     * The daily shop: {@code setsPerDay} sets and {@code extraItemsPerDay} loose items drawn from the
     * daily pools.
     */
    public static class DailyShop {
        public int setsPerDay = 5;
        public int extraItemsPerDay = 4;
    }

    /**
     * A catalogue category: its id and display name (the id when no name is given).
     */
    public record Category(String id, String name) {
    }

    /**
     * One parsed, immutable catalogue, replaced wholesale on every {@link #load}. {@code entries} keeps
     * file order.
     */
    public record Snapshot(Ui ui, Settings settings, Clearance clearance, Bundle bundle,
                           DailyShop dailyShop,
                           List<String> featured,
                           List<Category> categories,
                           Map<String, GroupColor> groupColors,
                           List<String> dailyPoolSets,
                           List<String> dailyPoolItems,
                           Map<String, ShopEntry> entries) {
    }

    /**
     * Starts as an empty default catalogue, so get() never returns null before the first load. It
     * is volatile because load replaces the whole reference, and readers on other threads must see
     * the newly published snapshot.
     */
    private static volatile Snapshot current = new Snapshot(
            new Ui(), new Settings(), new Clearance(), new Bundle(), new DailyShop(),
            List.of(), List.of(), Map.of(), List.of(), List.of(), Map.of());

    private ShopCatalog() {
    }

    /**
     * The current catalogue snapshot — never null, possibly empty.
     */
    public static Snapshot get() {
        return current;
    }

    /**
     * A group's two-stop name gradient colours.
     */
    public record GroupColor(String from, String to) {
    }

    /**
     * Cap on the featured groups.
     */
    public static final int MAX_FEATURED = 3;

    /**
     * Re/parse the catalogue file, replacing {@link #get()}'s snapshot. Item parsing needs the
     * server's registry ops (for the {@code give} codec), hence the server argument. Bad entries are
     * skipped; a failed file read leaves an empty snapshot.
     *
     * @return the number of products loaded
     */
    public static int load(MinecraftServer server) {
        // The starter is written only when the file is missing, so an existing file is never
        // overwritten. Any failure here is only logged, including a missing bundled resource, and
        // the read below still runs.
        if (!Files.exists(PATH)) {
            try (InputStream starter = ShopCatalog.class.getResourceAsStream("/faithbound-shop-default.json")) {
                Files.createDirectories(PATH.getParent());
                Files.write(PATH, starter.readAllBytes());
                Faithbound.LOGGER.info("Wrote a starter shop catalogue to {}", PATH);
            } catch (IOException | RuntimeException e) {
                Faithbound.LOGGER.warn("Failed to write the starter faithbound-shop.json", e);
            }
        }
        JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException | RuntimeException e) {
            Faithbound.LOGGER.warn("Failed to read faithbound-shop.json — the shop is empty until it's fixed and reloaded", e);
            // A failed read discards the previous catalogue rather than keeping it.
            current = new Snapshot(new Ui(), new Settings(), new Clearance(), new Bundle(), new DailyShop(), List.of(), List.of(), Map.of(), List.of(), List.of(), Map.of());
            return 0;
        }
        // Each config section is optional. An absent key yields a fresh default object, and inside
        // a section any missing field keeps its initial value.
        Ui ui = root.has("ui") ? GSON.fromJson(root.get("ui"), Ui.class) : new Ui();
        Settings settings = root.has("settings") ? GSON.fromJson(root.get("settings"), Settings.class) : new Settings();
        Bundle bundle = root.has("bundle") ? GSON.fromJson(root.get("bundle"), Bundle.class) : new Bundle();
        // Clamp the percent to 0..99.
        bundle.discountPercent = Math.max(0, Math.min(99, bundle.discountPercent));
        Clearance clearance = root.has("clearance") ? GSON.fromJson(root.get("clearance"), Clearance.class) : new Clearance();
        // Clamp: a negative count becomes 0 (rack off); percents stay within 0..99 and max >= min.
        clearance.count = Math.max(0, clearance.count);
        clearance.discountMinPercent = Math.max(0, Math.min(99, clearance.discountMinPercent));
        // Order matters: min is clamped first, then max is raised to at least min. Example: min 50
        // and max 30 become 50..50, a fixed 50%.
        clearance.discountMaxPercent = Math.max(clearance.discountMinPercent, Math.min(99, clearance.discountMaxPercent));
        DailyShop dailyShop = root.has("dailyShop") ? GSON.fromJson(root.get("dailyShop"), DailyShop.class) : new DailyShop();
        dailyShop.setsPerDay = Math.max(0, dailyShop.setsPerDay);
        dailyShop.extraItemsPerDay = Math.max(0, dailyShop.extraItemsPerDay);
        // Example: columns 12 becomes 8, and columns 1 becomes 3.
        ui.columns = Math.max(3, Math.min(8, ui.columns));
        ui.previewFigurePercent = Math.max(20, Math.min(90, ui.previewFigurePercent));
        // Featured GROUP ids (at most MAX_FEATURED); refs to unknown groups are dropped below once the
        // entries exist.
        List<String> featured = new ArrayList<>();
        // These top-level lists are parsed outside any try. A non-array or non-string value throws
        // out of load, so the previous snapshot stays in place.
        if (root.has("featured")) {
            for (JsonElement e : root.getAsJsonArray("featured")) featured.add(e.getAsString());
        }
        // Daily pool of set groups; unknown refs are dropped below once groups exist.
        List<String> dailyPoolSets = new ArrayList<>();
        if (root.has("dailyPoolSets")) {
            for (JsonElement e : root.getAsJsonArray("dailyPoolSets")) dailyPoolSets.add(e.getAsString());
        }
        // Daily pool of loose items; unknown or grouped refs are dropped below once entries exist.
        List<String> dailyPoolItems = new ArrayList<>();
        if (root.has("dailyPoolItems")) {
            for (JsonElement e : root.getAsJsonArray("dailyPoolItems")) dailyPoolItems.add(e.getAsString());
        }
        // Per-group gradient colours; only objects with both "from" and "to" are kept.
        Map<String, GroupColor> groupColors = new LinkedHashMap<>();
        if (root.has("groupColors") && root.get("groupColors").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("groupColors").entrySet()) {
                if (!e.getValue().isJsonObject()) continue;
                JsonObject colour = e.getValue().getAsJsonObject();
                if (colour.has("from") && colour.has("to"))
                    groupColors.put(e.getKey(), new GroupColor(colour.get("from").getAsString(), colour.get("to").getAsString()));
            }
        }
        List<Category> categories = new ArrayList<>();
        if (root.has("categories")) {
            for (JsonElement element : root.getAsJsonArray("categories")) {
                JsonObject categoryObj = element.getAsJsonObject();
                // A category without "id" throws here, outside the per-item try. The name falls
                // back to the id.
                categories.add(new Category(categoryObj.get("id").getAsString(),
                        categoryObj.has("name") ? categoryObj.get("name").getAsString() : categoryObj.get("id").getAsString()));
            }
        }
        // Built once with the server's registries and shared by every entry's give decode.
        class_6903<JsonElement> ops = class_6903.method_46632(JsonOps.INSTANCE, server.method_30611());
        Map<String, ShopEntry> entries = new LinkedHashMap<>();
        int skipped = 0;
        JsonArray items = root.has("items") ? root.getAsJsonArray("items") : new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            String label = "items[" + i + "]";
            try {
                ShopEntry entry = parseEntry(items.get(i).getAsJsonObject(), ops, label);
                // Duplicate ids keep the first entry; the later one is logged and counted in
                // skipped.
                if (entries.containsKey(entry.id()))
                    throw new IllegalArgumentException("duplicate id '" + entry.id() + "'");
                entries.put(entry.id(), entry);
            } catch (RuntimeException e) {
                skipped++;
                Faithbound.LOGGER.warn("Shop: skipping {} — {}", label, e.getMessage());
            }
        }
        // Featured refs must name a GROUP some entry actually uses; cap to MAX_FEATURED after the filter.
        Set<String> realGroups = new HashSet<>();
        for (ShopEntry e : entries.values()) if (!e.group().isEmpty()) realGroups.add(e.group());
        featured.removeIf(group -> !realGroups.contains(group));
        // Filtering before capping stops unknown refs from using up slots. Example: [ghost, a, b,
        // c, d] becomes [a, b, c].
        if (featured.size() > MAX_FEATURED) featured = new ArrayList<>(featured.subList(0, MAX_FEATURED));
        // The pools only keep what exists: unknown set refs are dropped, as are unknown or grouped item
        // refs. Only the loaded lists shrink; the file on disk is not rewritten.
        dailyPoolSets.removeIf(group -> !realGroups.contains(group));
        // Only existing, ungrouped entries stay in the loose-item pool.
        dailyPoolItems.removeIf(id -> {
            ShopEntry entry = entries.get(id);
            return entry == null || !entry.group().isEmpty();
        });
        // Every collection is copied or wrapped read-only. The local maps are not referenced
        // anywhere else after this.
        current = new Snapshot(ui, settings, clearance, bundle, dailyShop,
                List.copyOf(featured),
                List.copyOf(categories),
                Collections.unmodifiableMap(groupColors),
                List.copyOf(dailyPoolSets), List.copyOf(dailyPoolItems),
                Collections.unmodifiableMap(entries));
        Faithbound.LOGGER.info("Shop catalogue loaded: {} product(s), {} skipped", entries.size(), skipped);
        return entries.size();
    }

    private static ShopEntry parseEntry(JsonObject o, class_6903<JsonElement> ops, String label) {
        String id = o.get("id").getAsString();
        long price = o.get("price").getAsLong();
        if (price < 1) throw new IllegalArgumentException("price must be at least 1");
        Set<FaithSide> teams = EnumSet.noneOf(FaithSide.class);
        // Team names match case-insensitively. An absent list leaves teams empty, and any unknown
        // name rejects the whole entry.
        if (o.has("teams")) for (JsonElement t : o.getAsJsonArray("teams")) switch (t.getAsString().toLowerCase()) {
            case "acolyte" -> teams.add(FaithSide.ACOLYTE);
            case "forsaken" -> teams.add(FaithSide.FORSAKEN);
            default -> throw new IllegalArgumentException("unknown team '" + t.getAsString() + "'");
        }
        // The product is the `give` list: ItemStacks decoded through the codec.
        JsonArray giveJson = o.getAsJsonArray("give");
        if (giveJson == null || giveJson.isEmpty())
            throw new IllegalArgumentException("'give' must list at least one item");
        List<class_1799> give = new ArrayList<>();
        for (JsonElement element : giveJson) {
            DataResult<class_1799> result = class_1799.field_24671.parse(ops, element);
            // One item that fails to decode rejects the whole entry. The label in the message
            // points at the offending items[i].
            give.add(result.getOrThrow(message -> new IllegalArgumentException(message + " (in " + label + ")")));
        }
        // Optional fields default to "" for name, category and group. An absent stock becomes -1,
        // while a negative stock in the file clamps to 0. enabled defaults to true.
        return new ShopEntry(id,
                o.has("name") ? o.get("name").getAsString() : "",
                o.has("category") ? o.get("category").getAsString() : "",
                o.has("group") ? o.get("group").getAsString() : "",
                price, teams, List.copyOf(give),
                o.has("stock") ? Math.max(0, o.get("stock").getAsInt()) : -1,
                !o.has("enabled") || o.get("enabled").getAsBoolean());
    }
}
