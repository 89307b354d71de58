package kya.faithbound.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import kya.faithbound.Faithbound;
import kya.faithbound.faith.FaithSide;

import net.minecraft.class_1799;
import net.minecraft.class_6903;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Mutates faithbound-shop.json on behalf of a server operator.
 *
 * <p>It edits the FILE, never the live catalogue: every mutation is {@link ShopFile#read},
 * change the parsed JSON, {@link ShopFile#write}, then {@link ShopCatalog#load} — so the file on
 * disk stays the single truth, and changes persist across restarts. Products are edited by their
 * id; what a product gives is never changed in place (that is remove + re-add).
 */
public final class ShopAdmin {

    /** Outcome of a mutation: success plus a one-line description, or a reason it failed. */
    public record Result(boolean ok, String message) {
        /**
         * A success whose message is the line shown to the operator and logged.
         */
        static Result ok(String m) {
            return new Result(true, m);
        }

        /**
         * A failure whose message is the reason; nothing has been committed.
         */
        static Result fail(String m) {
            return new Result(false, m);
        }
    }

    /** Edits one product in place; returns null on success or a failure message. */
    private interface Edit {
        /**
         * root is passed so an edit can reach file-wide parts such as "categories".
         */
        String apply(JsonObject product, JsonObject root);
    }

    private ShopAdmin() {
    }

    /**
     * Add a product that sells one of {@code stack}.
     *
     * @param price the price, a whole number &ge; 1
     * @param stock a fixed supply; {@code null} = unlimited
     * @return success with a description, or the reason it failed (nothing is written on failure)
     */
    public static Result add(MinecraftServer server, String actor, class_1799 stack, long price, Integer stock) {
        // The message covers every case where this check is true; no price or file work happens
        // for such a stack.
        if (stack.method_7960()) {
            return Result.fail("There's no item to add — hold one, or name one.");
        }
        if (price < 1) {
            return Result.fail("The price must be at least 1.");
        }
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }

        // Encoded with the item stack codec, components and all, as a single item.
        var encoded = class_1799.field_24671.encodeStart(
                class_6903.method_46632(JsonOps.INSTANCE, server.method_30611()), stack.method_46651(1));
        if (encoded.result().isEmpty()) {
            return Result.fail("Couldn't encode that item: "
                    + encoded.error().map(DataResult.Error::message).orElse("unknown error"));
        }

        final JsonArray items = root.has("items") ? root.getAsJsonArray("items") : new JsonArray();
        // Every '/' in the key text becomes '_', so "a/b" gives "a_b". If "a_b" is taken, the loop
        // tries "a_b_2", then "a_b_3", and so on.
        final String base = class_7923.field_41178.method_10221(stack.method_7909()).method_12832().replace('/', '_');
        String id = base;
        for (int n = 2; find(items, id) != null; n++) {
            id = base + "_" + n;
        }

        final JsonObject product = new JsonObject();
        product.addProperty("id", id);
        product.addProperty("price", price);
        final JsonArray give = new JsonArray();
        give.add(encoded.result().get());
        product.add("give", give);
        if (stock != null) {
            // A negative stock is stored as 0, a sold-out product; null leaves the line off, which
            // means unlimited.
            product.addProperty("stock", Math.max(0, stock));
        }
        items.add(product);
        // Re-adding is needed only when the file had no "items"; otherwise this is the same array.
        root.add("items", items);

        return commit(server, actor, "added '" + id + "' at " + price
                + (stock == null ? "" : ", stock " + stock), root);
    }

    /**
     * Add products in bulk. Each stack becomes a product keyed to its item, skipping any that
     * already has one and reporting which those were, so the operator can tell "all is on sale"
     * from "all was already there".
     *
     * <p>Beyond its price and stock, each new product lands in a {@code category} (created here if
     * it doesn't exist yet), under a {@code group} name, for one {@code team} only (or both when
     * null), and hidden ({@code enabled false}) when asked. Like a single {@link #add}, this edits
     * the file — never the live catalogue — and writes once, at the end.
     *
     * @return what was added and what was skipped (already in the shop), or an error
     */
    public static BatchResult addBatch(MinecraftServer server, String actor, List<class_1799> stacks, long price,
            Integer stock, String category, String group, FaithSide team, boolean enabled) {
        List<String> added = new ArrayList<>();
        List<String> duplicates = new ArrayList<>();
        if (price < 1) {
            return new BatchResult(added, duplicates, "The price must be at least 1.");
        }
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return new BatchResult(added, duplicates, e.getMessage());
        }
        JsonArray items = root.has("items") ? root.getAsJsonArray("items") : new JsonArray();
        JsonArray categories = categories(root);
        class_6903<JsonElement> ops = class_6903.method_46632(JsonOps.INSTANCE, server.method_30611());
        for (class_1799 stack : stacks) {
            // Skipped silently, like an encode failure, and not reported as a duplicate.
            if (stack.method_7960()) continue;
            // A single one is what is compared and sold, whatever the held count.
            class_1799 single = stack.method_46651(1);
            // Skip anything already in the shop file, in any category, so re-running a batch can't
            // change an existing product's category or price.
            if (isDuplicate(items, single, ops)) {
                duplicates.add(single.method_7964().getString());
                continue;
            }
            DataResult<JsonElement> encoded = class_1799.field_24671.encodeStart(ops, single);
            // A stack that fails to encode is dropped silently and shows up in neither added nor
            // duplicates.
            if (encoded.result().isEmpty()) continue;
            String base = class_7923.field_41178.method_10221(stack.method_7909()).method_12832().replace('/', '_');
            String id = base;
            // The suffix loop also sees ids added earlier in this batch, so two different stacks
            // with the same base get base and base_2.
            for (int n = 2; find(items, id) != null; n++) {
                id = base + "_" + n;
            }
            JsonObject product = new JsonObject();
            product.addProperty("id", id);
            product.addProperty("price", price);
            JsonArray give = new JsonArray();
            give.add(encoded.result().get());
            product.add("give", give);
            if (stock != null) product.addProperty("stock", Math.max(0, stock));
            // A bad category name fails the whole batch before anything is written below.
            String categoryError = applyCategory(product, categories, category);
            if (categoryError != null) {
                return new BatchResult(added, duplicates, categoryError);
            }
            if (group != null && !group.isBlank()) {
                product.addProperty("group", group.trim());
            }
            if (team != null) {
                JsonArray teams = new JsonArray();
                teams.add(team.getId());
                product.add("teams", teams);
            }
            if (!enabled) {
                product.addProperty("enabled", false);
            }
            items.add(product);
            added.add(id);
        }
        root.add("items", items);
        // Nothing new means nothing to write, so the catalogue is not reloaded and no refresh is
        // published.
        if (added.isEmpty()) {
            return new BatchResult(added, duplicates, null);
        }
        try {
            ShopFile.write(root);
        } catch (IOException e) {
            Faithbound.LOGGER.warn("[shop-admin] failed to write faithbound-shop.json", e);
            // Nothing reached the file, so added is reported empty even though the loop filled it.
            return new BatchResult(List.of(), duplicates, "Couldn't write faithbound-shop.json: " + e.getMessage());
        }
        ShopCatalog.load(server);
        ShopService.publishRefresh(server);
        Faithbound.LOGGER.info("[shop-admin] {} added {} product(s): {}{}", actor, added.size(), added,
                duplicates.isEmpty() ? "" : " (skipped " + duplicates.size()
                        + " already in the shop: " + duplicates + ")");
        return new BatchResult(added, duplicates, null);
    }

    /**
     * Every scalar field of a product at once — the one edit the single-field commands
     * (price/stock/team/group/category) can't do together. {@code category}/{@code group}
     * blank clears them; {@code enabled} false hides the product; {@code team} {@code null} makes it
     * show for both; {@code stock} is how many are left, stored on top of what has sold. The
     * product's id is never changed.
     */
    public static Result editProduct(MinecraftServer server, String actor, String id, long price, Integer stock,
            String category, String group, FaithSide team, boolean enabled) {
        if (price < 1) {
            return Result.fail("The price must be at least 1.");
        }
        // Read before the edit runs. An unknown id still fails inside edit before this count is
        // used.
        int sold = ShopData.get(server).soldOf(id);
        return edit(server, actor, "updated '" + id + "'", id, (product, root) -> {
            product.addProperty("price", price);
            if (stock == null) {
                product.remove("stock");
            } else {
                // Stored as sold plus the typed figure: with 5 already sold and 3 typed, the file
                // gets 8. A negative figure counts as 0, which makes the product sold out rather
                // than unlimited.
                product.addProperty("stock", sold + Math.max(0, stock));
            }
            // Blank clears the category; an unknown name creates a new one, and an unusable name
            // fails the whole edit.
            String categoryError = applyCategory(product, categories(root), category);
            if (categoryError != null) return categoryError;
            if (group == null || group.isBlank()) {
                product.remove("group");
            } else {
                product.addProperty("group", group.trim());
            }
            if (team == null) {
                product.remove("teams");
            } else {
                JsonArray teams = new JsonArray();
                teams.add(team.getId());
                product.add("teams", teams);
            }
            if (enabled) {
                product.remove("enabled"); // the default — keep the file minimal
            } else {
                product.addProperty("enabled", false);
            }
            return null;
        });
    }

    /** Take a product off sale, which also returns its sold-count to 0 so it starts fresh if re-listed. */
    public static Result remove(MinecraftServer server, String actor, String id) {
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        JsonArray items = root.has("items") ? root.getAsJsonArray("items") : new JsonArray();
        JsonObject product = find(items, id);
        if (product == null) {
            return Result.fail(unknown(id));
        }
        // Removes the matching object from the array that root holds, so the commit writes the
        // list without it.
        items.remove(product);
        Result r = commit(server, actor, "removed '" + id + "'", root);
        if (r.ok()) {
            // Commit first, then zero the count — were the write to fail, the product is still listed
            // and we haven't wiped its history for nothing.
            ShopData.get(server).clearSold(id);
        }
        return r;
    }

    /** Change a product's price. */
    public static Result setPrice(MinecraftServer server, String actor, String id, long price) {
        if (price < 1) {
            return Result.fail("The price must be at least 1.");
        }
        return edit(server, actor, "set '" + id + "' to price " + price, id, (product, root) -> {
            product.addProperty("price", price);
            return null;
        });
    }

    /** Set a product's supply; null goes back to unlimited (removes the line). */
    public static Result setStock(MinecraftServer server, String actor, String id, Integer stock) {
        // "N left" is stored as sold + N, so what has already sold still counts against the new level
        // and a typed 0 sells out rather than going unlimited.
        int sold = ShopData.get(server).soldOf(id);
        return edit(server, actor,
                stock == null ? "made '" + id + "' unlimited" : "set '" + id + "' to " + stock + " left in stock", id,
                (product, root) -> {
                    if (stock == null) {
                        product.remove("stock");
                    } else {
                        // With 5 sold and 3 typed, this stores 8, leaving 3 to buy. A negative
                        // figure is treated as 0.
                        product.addProperty("stock", sold + Math.max(0, stock));
                    }
                    return null;
                });
    }

    /** Show or hide a product — a hidden one keeps its {@code stock}. */
    public static Result setEnabled(MinecraftServer server, String actor, String id, boolean enabled) {
        return edit(server, actor, (enabled ? "showed '" : "hid '") + id + "'", id, (product, root) -> {
            if (enabled) {
                product.remove("enabled"); // the default — keep the file minimal
            } else {
                product.addProperty("enabled", false);
            }
            return null;
        });
    }

    /** Restrict a product to a team, or clear it so both can buy it. */
    public static Result setTeam(MinecraftServer server, String actor, String id, FaithSide team) {
        return edit(server, actor,
                "made '" + id + "' " + (team == null ? "available to both teams" : "for the " + team.getId() + " only"),
                id, (product, root) -> {
                    if (team == null) {
                        product.remove("teams");
                    } else {
                        JsonArray teams = new JsonArray();
                        teams.add(team.getId());
                        product.add("teams", teams);
                    }
                    return null;
                });
    }

    /** Tag a product with a named set, or clear it. The name is the operator's own to choose. */
    public static Result setGroup(MinecraftServer server, String actor, String id, String group) {
        return edit(server, actor, group == null
                        ? "cleared the group of '" + id + "'"
                        : "put '" + id + "' in the group '" + group + "'", id, (product, root) -> {
            // Blank is treated like null and clears the group, though the message above still
            // names the blank value.
            if (group == null || group.isBlank()) {
                product.remove("group");
            } else {
                product.addProperty("group", group.trim());
            }
            return null;
        });
    }

    /**
     * File a product under a category, or clear it (uncategorised). A category that doesn't exist
     * yet is created on the spot, which makes it a new shop tab. A category's {@code id} is the name
     * lowercased with spaces and punctuation collapsed to {@code _}, suffixed if taken.
     */
    public static Result setCategory(MinecraftServer server, String actor, String id, String category) {
        // A lambda can't assign a local, so this one-slot array carries the created category's
        // name out of the edit. It is reported only after a successful commit.
        String[] made = {null}; // the new category's name, set only if this edit created one
        Result r = edit(server, actor,
                category == null ? "cleared the category of '" + id + "'" : "put '" + id + "' in '" + category + "'",
                id, (product, root) -> {
                    // Only null clears the category here. A blank name reaches newCategory, gets
                    // no id, and fails; applyCategory clears on blank instead.
                    if (category == null) {
                        product.remove("category");
                        return null;
                    }
                    JsonArray categories = categories(root);
                    JsonObject target = findCategory(categories, category);
                    if (target == null) {
                        target = newCategory(categories, category); // a new category — and a new tab
                        if (target == null) {
                            return "That isn't a usable category name.";
                        }
                        made[0] = target.get("name").getAsString();
                    }
                    product.addProperty("category", target.get("id").getAsString());
                    return null;
                });
        if (r.ok() && made[0] != null) {
            return Result.ok(r.message() + " — created the new category '" + made[0] + "' (a new tab)");
        }
        return r;
    }

    /**
     * Create a category without filing anything in it yet. Rejects a name already in use (matched
     * loosely, by name and id); a category only becomes a visible tab once something is in it.
     */
    public static Result addCategory(MinecraftServer server, String actor, String name) {
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        JsonArray categories = categories(root);
        // The name is checked against both ids and names, ignoring case, so "Tools" is refused if
        // an id "tools" exists.
        if (findCategory(categories, name) != null) {
            return Result.fail("There's already a category called '" + name + "'.");
        }
        JsonObject created = newCategory(categories, name);
        if (created == null) {
            return Result.fail("That isn't a usable category name.");
        }
        return commit(server, actor, "created the category '" + created.get("name").getAsString()
                + "' (id " + created.get("id").getAsString()
                + "); it shows as a tab once it has a product", root);
    }

    /**
     * Rename a category — the display {@code name} only, never its {@code id}, so every product
     * already filed in it still finds it. Matched loosely like every other category command.
     */
    public static Result renameCategory(MinecraftServer server, String actor, String key, String newName) {
        if (newName == null || newName.isBlank()) {
            return Result.fail("The new name can't be empty.");
        }
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        JsonObject category = findCategory(categories(root), key);
        if (category == null) {
            return Result.fail(unknownCategory(root, key));
        }
        // The id stays as it is, so products still filed under it need no change.
        String old = categoryName(category);
        category.addProperty("name", newName.trim());
        return commit(server, actor,
                "renamed the category '" + old + "' to '" + newName.trim() + "'", root);
    }

    /**
     * Delete a category. Every product filed in it is re-filed in {@code moveTo} — another category,
     * by name or id, or left uncategorised when null — so nothing is dropped: deleting a shop tab
     * can never delete inventory. The category line itself is then removed.
     */
    public static Result deleteCategory(MinecraftServer server, String actor, String key, String moveTo) {
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        JsonArray categories = categories(root);
        JsonObject category = findCategory(categories, key);
        if (category == null) {
            return Result.fail(unknownCategory(root, key));
        }
        // Products store the category id, not its name, so the id is what they are matched on.
        String id = category.get("id").getAsString();
        JsonObject target = null;
        if (moveTo != null) {
            target = findCategory(categories, moveTo);
            if (target == null) {
                return Result.fail(unknownCategory(root, moveTo));
            }
            // findCategory returns the stored object, so identity is enough to catch moveTo naming
            // the category being deleted, by either its name or its id.
            if (target == category) {
                return Result.fail("Can't move a category's products into itself.");
            }
        }
        int moved = 0;
        if (root.has("items")) {
            for (JsonElement element : root.getAsJsonArray("items")) {
                if (element.isJsonObject() && element.getAsJsonObject().has("category")
                        && element.getAsJsonObject().get("category").getAsString().equals(id)) {
                    if (target != null) {
                        element.getAsJsonObject().addProperty("category", target.get("id").getAsString());
                    } else {
                        element.getAsJsonObject().remove("category");
                    }
                    moved++;
                }
            }
        }
        // Products are re-filed before the category line goes, so no product is left pointing at a
        // missing id.
        categories.remove(category);
        String where = target != null
                ? "moved to '" + categoryName(target) + "'" : "left uncategorised";
        return commit(server, actor,
                "deleted the category '" + categoryName(category) + "' — " + moved
                        + " product(s) " + where, root);
    }

    /**
     * Move a category to the {@code position}-th tab, 1-based (clamped to the ends) — the {@code
     * "categories"} array IS the tab order, so this is a reorder of that one array. Products keep
     * their category.
     */
    public static Result moveCategory(MinecraftServer server, String actor, String key, int position) {
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        JsonArray categories = categories(root);
        JsonObject category = findCategory(categories, key);
        if (category == null) {
            return Result.fail(unknownCategory(root, key));
        }
        List<JsonElement> order = new ArrayList<>();
        categories.forEach(order::add);
        // The category is taken out first, so position counts only the other tabs.
        order.remove(category);
        // Clamped to the list as it is with the category taken out. For example, moving A to
        // position 3 in [A,B,C,D] gives [B,C,A,D]; position 0 or lower gives first, and anything
        // past the end gives last.
        int index = Math.max(0, Math.min(order.size(), position - 1));
        order.add(index, category);
        JsonArray reordered = new JsonArray();
        order.forEach(reordered::add);
        root.add("categories", reordered);
        return commit(server, actor,
                "moved the category '" + categoryName(category) + "' to tab position "
                        + (index + 1), root);
    }

    /**
     * Pin a set to the shop's showcase: {@code "featured"} is the display order, capped at three;
     * a fourth is refused until one is un-featured. The name is the set's group name, which must be
     * a real set.
     */
    public static Result featureGroup(MinecraftServer server, String actor, String group) {
        String name = group == null ? "" : group.trim();
        if (name.isEmpty()) {
            return Result.fail("Name a set to feature.");
        }
        boolean exists = false;
        // Checked against the live catalogue, not the file; every commit reloads it, so the two
        // agree after admin edits.
        for (ShopEntry e : ShopCatalog.get().entries().values()) {
            if (e.group().equals(name)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            return Result.fail("There's no set called '" + name
                    + "' — only a product's own group name can be featured.");
        }
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        // Prune a stale name first: a set featured yesterday and gone today must not hold a slot
        // that looks occupied but renders nothing.
        JsonArray current = prunedFeatured(root);
        for (JsonElement element : current) {
            if (element.getAsString().equals(name)) {
                // Already featured counts as success and writes nothing.
                return Result.ok("'" + name + "' is already featured.");
            }
        }
        // Checked only after the already-featured case, so a name already in the showcase never
        // hits the cap.
        if (current.size() >= ShopCatalog.MAX_FEATURED) {
            return Result.fail("Already showcasing 3 sets — unfeature one first.");
        }
        JsonArray updated = new JsonArray();
        current.forEach(updated::add);
        updated.add(name); // appended — shown after the sets already featured
        root.add("featured", updated);
        return commit(server, actor, "featured the set '" + name + "'", root);
    }

    /** Take a set back off the showcase (its products stay put in their categories). */
    public static Result unfeatureGroup(MinecraftServer server, String actor, String group) {
        String name = group == null ? "" : group.trim();
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        // A name pruned as stale counts as not featured here. The failure path writes nothing, so
        // the stale name stays in the file until some later edit prunes and writes.
        JsonArray current = prunedFeatured(root);
        JsonArray updated = new JsonArray();
        boolean present = false;
        for (JsonElement element : current) {
            if (element.getAsString().equals(name)) {
                present = true;
            } else {
                updated.add(element);
            }
        }
        if (!present) {
            return Result.fail("'" + name + "' isn't featured.");
        }
        root.add("featured", updated);
        return commit(server, actor, "un-featured the set '" + name + "'", root);
    }

    private static final Pattern HEX_COLOUR = Pattern.compile("^#[0-9A-Fa-f]{6}$");

    /**
     * Colour a set's showcase banner — {@code "groupColors"."&lt;name&gt;"} {@code {"from","to"}}.
     * The name must be a real set and both colours {@code #RRGGBB}, so a bad value can't reach the
     * file.
     */
    public static Result setGroupColor(MinecraftServer server, String actor, String group, String fromHex,
            String toHex) {
        String name = group == null ? "" : group.trim();
        if (name.isEmpty()) {
            return Result.fail("Name a set to colour.");
        }
        boolean exists = false;
        for (ShopEntry e : ShopCatalog.get().entries().values()) {
            if (e.group().equals(name)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            return Result.fail("There's no set called '" + name + "'.");
        }
        String from = fromHex == null ? "" : fromHex.trim();
        String to = toHex == null ? "" : toHex.trim();
        // Both ends are checked before the file is read. For example, "#1a2B3c" passes, while
        // "1a2b3c" and "#abc" fail.
        if (!HEX_COLOUR.matcher(from).matches() || !HEX_COLOUR.matcher(to).matches()) {
            return Result.fail("Both colours must look like #RRGGBB (got '" + from + "' / '" + to + "').");
        }
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        // An existing groupColors object is edited in place. A missing or non-object value is
        // replaced, discarding whatever was there.
        JsonObject colours = root.has("groupColors") && root.get("groupColors").isJsonObject()
                ? root.getAsJsonObject("groupColors") : new JsonObject();
        JsonObject entry = new JsonObject();
        entry.addProperty("from", from);
        entry.addProperty("to", to);
        // Replaces any earlier from/to pair for this set as a whole.
        colours.add(name, entry);
        root.add("groupColors", colours);
        return commit(server, actor, "set '" + name + "'s showcase colour to " + from + " → " + to, root);
    }

    /** Drop a set's custom colour back to the default. */
    public static Result clearGroupColor(MinecraftServer server, String actor, String group) {
        String name = group == null ? "" : group.trim();
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        // A set with no custom colour gets a success message and no write.
        if (!root.has("groupColors") || !root.get("groupColors").isJsonObject()
                || !root.getAsJsonObject("groupColors").has(name)) {
            return Result.ok("'" + name + "' already uses the default colour.");
        }
        root.getAsJsonObject("groupColors").remove(name);
        return commit(server, actor, "reset '" + name + "'s showcase colour to the default", root);
    }

    /**
     * {@code "featured"} with any name no longer backed by a product's group removed — a dangling
     * name would otherwise sit in the cap forever, present in the file and invisible in the shop.
     */
    private static JsonArray prunedFeatured(JsonObject root) {
        // Products with an empty group are left out, so "" can never count as a real set.
        Set<String> realGroups = new HashSet<>();
        for (ShopEntry e : ShopCatalog.get().entries().values()) {
            if (!e.group().isEmpty()) {
                realGroups.add(e.group());
            }
        }
        JsonArray current = root.has("featured") ? root.getAsJsonArray("featured") : new JsonArray();
        JsonArray cleaned = new JsonArray();
        for (JsonElement element : current) {
            if (realGroups.contains(element.getAsString())) {
                cleaned.add(element);
            }
        }
        return cleaned;
    }

    /** Empty the showcase. */
    public static Result clearFeatured(MinecraftServer server, String actor) {
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        // Replaced outright; the names are not checked first.
        root.add("featured", new JsonArray());
        return commit(server, actor, "cleared Featured", root);
    }

    /**
     * Put a whole named set into the Daily Shop pool — {@code "dailyPoolSets"}. Refused if no
     * product carries the group, so a typo becomes an error instead of a pool entry that can never
     * draw. Re-adding is a no-op and says so.
     */
    public static Result addSetToDailyPool(MinecraftServer server, String actor, String group) {
        String name = group == null ? "" : group.trim();
        if (name.isEmpty()) {
            return Result.fail("Name a set to add to the Daily pool.");
        }
        boolean exists = false;
        for (ShopEntry e : ShopCatalog.get().entries().values()) {
            if (e.group().equals(name)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            return Result.fail("There's no set called '" + name + "'.");
        }
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        // Stale names are swept before the duplicate check, and the swept list is what gets
        // written.
        JsonArray current = prunedPoolArray(root, "dailyPoolSets", true);
        for (JsonElement element : current) {
            if (element.getAsString().equals(name)) {
                return Result.ok("'" + name + "' is already in the Daily pool.");
            }
        }
        JsonArray updated = new JsonArray();
        current.forEach(updated::add);
        updated.add(name);
        root.add("dailyPoolSets", updated);
        return commit(server, actor, "added the set '" + name + "' to the Daily pool", root);
    }

    /** Take a set back out of the Daily pool. */
    public static Result removeSetFromDailyPool(MinecraftServer server, String actor, String group) {
        String name = group == null ? "" : group.trim();
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        // Stale names are swept here too.
        JsonArray current = prunedPoolArray(root, "dailyPoolSets", true);
        JsonArray updated = new JsonArray();
        boolean present = false;
        for (JsonElement element : current) {
            if (element.getAsString().equals(name)) {
                present = true;
            } else {
                updated.add(element);
            }
        }
        if (!present) {
            return Result.fail("'" + name + "' isn't in the Daily pool.");
        }
        root.add("dailyPoolSets", updated);
        return commit(server, actor, "removed the set '" + name + "' from the Daily pool", root);
    }

    /**
     * Put one loose product into the Daily pool — {@code "dailyPoolItems"}. The id must be a real
     * product and an ungrouped one — a grouped product belongs to its set, which goes in the set
     * pool instead. Re-adding is a no-op and says so.
     */
    public static Result addItemToDailyPool(MinecraftServer server, String actor, String id) {
        String name = id == null ? "" : id.trim();
        if (name.isEmpty()) {
            return Result.fail("Name a product to add to the Daily pool.");
        }
        // Looked up in the live catalogue by exact id after trimming.
        ShopEntry entry = ShopCatalog.get().entries().get(name);
        if (entry == null) {
            return Result.fail(unknown(name));
        }
        // A grouped product is refused here; it can only join the pool through its set.
        if (!entry.group().isEmpty()) {
            return Result.fail("'" + name + "' is part of the set '" + entry.group()
                    + "' — add the whole set with the set pool instead.");
        }
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        JsonArray current = prunedPoolArray(root, "dailyPoolItems", false);
        for (JsonElement element : current) {
            if (element.getAsString().equals(name)) {
                return Result.ok("'" + name + "' is already in the Daily pool.");
            }
        }
        JsonArray updated = new JsonArray();
        current.forEach(updated::add);
        updated.add(name);
        root.add("dailyPoolItems", updated);
        return commit(server, actor, "added '" + name + "' to the Daily pool", root);
    }

    /** Take a loose product back out of the Daily pool. */
    public static Result removeItemFromDailyPool(MinecraftServer server, String actor, String id) {
        String name = id == null ? "" : id.trim();
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        JsonArray current = prunedPoolArray(root, "dailyPoolItems", false);
        JsonArray updated = new JsonArray();
        boolean present = false;
        for (JsonElement element : current) {
            if (element.getAsString().equals(name)) {
                present = true;
            } else {
                updated.add(element);
            }
        }
        if (!present) {
            return Result.fail("'" + name + "' isn't in the Daily pool.");
        }
        root.add("dailyPoolItems", updated);
        return commit(server, actor, "removed '" + name + "' from the Daily pool", root);
    }

    /**
     * A daily-pool array with stale names removed — a deleted/renamed set (or a product that
     * joined a set) would otherwise hold a pool entry while drawing nothing. {@code asGroups}
     * decides which validity the array means: group names vs loose product ids.
     */
    private static JsonArray prunedPoolArray(JsonObject root, String key, boolean asGroups) {
        JsonArray current = root.has(key) ? root.getAsJsonArray(key) : new JsonArray();
        JsonArray cleaned = new JsonArray();
        for (JsonElement element : current) {
            String value = element.getAsString();
            // Group entries stay valid while any product carries that group. Item entries stay
            // valid only while the id exists and has no group, so a product that joins a set drops
            // out of the item pool.
            boolean valid = asGroups
                    ? ShopCatalog.get().entries().values().stream().anyMatch(e -> e.group().equals(value))
                    : ShopCatalog.get().entries().get(value) != null
                            && ShopCatalog.get().entries().get(value).group().isEmpty();
            if (valid) {
                cleaned.add(element);
            }
        }
        return cleaned;
    }

    /**
     * Set how many items the Clearance section puts on discount. Like every setting here it edits
     * the file and rerolls nothing.
     */
    public static Result setClearanceCount(MinecraftServer server, String actor, int count) {
        // Zero is allowed and stored as is.
        if (count < 0) {
            return Result.fail("Count can't be negative.");
        }
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        JsonObject clearance = clearanceSection(root);
        clearance.addProperty("count", count);
        root.add("clearance", clearance);
        return commit(server, actor, "set Clearance to " + count + " item(s)", root);
    }

    /**
     * Set the Clearance discount range in percent, 0-99, minimum no bigger than maximum. A range
     * whose ends are equal is a flat markdown.
     */
    public static Result setClearanceRange(MinecraftServer server, String actor, int minPercent, int maxPercent) {
        // Both ends are inclusive. 10 and 10 is a flat 10% off, and 99 is the highest either end
        // can be; a minimum above 99 fails the order check.
        if (minPercent < 0 || maxPercent > 99 || maxPercent < minPercent) {
            return Result.fail("The range must be 0-99, with the first number no bigger than the second.");
        }
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        JsonObject clearance = clearanceSection(root);
        clearance.addProperty("discountMinPercent", minPercent);
        clearance.addProperty("discountMaxPercent", maxPercent);
        root.add("clearance", clearance);
        return commit(server, actor, "set Clearance's discount range to " + minPercent
                + "-" + maxPercent + "%", root);
    }

    /** The file's {@code "clearance"} object, or a new one if absent. */
    private static JsonObject clearanceSection(JsonObject root) {
        // An existing object is returned live, so edits land in root directly. The caller's
        // root.add matters only when a new object was made.
        return root.has("clearance") && root.get("clearance").isJsonObject()
                ? root.getAsJsonObject("clearance") : new JsonObject();
    }

    /**
     * Show or hide the category tabs while keeping the categories themselves. The flag lives at
     * {@code ui.showCategoryTabs}.
     */
    public static Result setShowCategoryTabs(MinecraftServer server, String actor, boolean show) {
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        JsonObject ui = uiSection(root);
        ui.addProperty("showCategoryTabs", show);
        root.add("ui", ui);
        return commit(server, actor, (show ? "showed" : "hid") + " the category tabs", root);
    }

    /** The file's {@code "ui"} object, or a new one if absent. */
    private static JsonObject uiSection(JsonObject root) {
        // An existing object is returned live, so the flag is set on root itself. root.add only
        // attaches a newly made object.
        return root.has("ui") && root.get("ui").isJsonObject()
                ? root.getAsJsonObject("ui") : new JsonObject();
    }

    /** Reroll today's Daily Shop now. */
    public static Result rerollDaily(MinecraftServer server, String actor) {
        // Touches neither the file nor the catalogue; only the Daily draw and the refresh change.
        ShopService.rerollDaily(server, ShopCatalog.get());
        ShopService.publishRefresh(server);
        Faithbound.LOGGER.info("[shop-admin] {} rerolled the Daily Shop", actor);
        return Result.ok("Rerolled the Daily Shop.");
    }

    /**
     * Re-read faithbound-shop.json and rebuild the catalogue — hot-editing without a restart. The
     * file is read first so one that can't be read fails here; products that name an uninstalled
     * item are skipped by the loader.
     */
    public static Result reload(MinecraftServer server, String actor) {
        try {
            // The parsed result is discarded; this call only proves the file can be read before
            // load rebuilds from it.
            ShopFile.read(); // validate; a malformed file fails loudly rather than mid-parse in the loader
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        int loaded = ShopCatalog.load(server);
        ShopService.publishRefresh(server);
        Faithbound.LOGGER.info("[shop-admin] {} reloaded the catalogue ({} products)", actor, loaded);
        return Result.ok("Reloaded: " + loaded
                + " product(s). Any that name an uninstalled item were skipped — see the log.");
    }

    /** Read the file, apply {@code edit} to the named product, then commit. */
    private static Result edit(MinecraftServer server, String actor, String what, String id, Edit edit) {
        // Every call re-reads the file, so an edit that returns a failure leaves only a discarded
        // in-memory copy behind.
        final JsonObject root;
        try {
            root = ShopFile.read();
        } catch (IOException e) {
            return Result.fail(e.getMessage());
        }
        JsonArray items = root.has("items") ? root.getAsJsonArray("items") : new JsonArray();
        JsonObject product = find(items, id);
        if (product == null) {
            return Result.fail(unknown(id));
        }
        String failure = edit.apply(product, root);
        // A non-null message from the edit means nothing is written, even if the edit had already
        // changed product or root.
        return failure != null ? Result.fail(failure) : commit(server, actor, what, root);
    }

    /** Write the edited file, rebuild the live catalogue from it, and log what was done. */
    private static Result commit(MinecraftServer server, String actor, String what, JsonObject root) {
        try {
            // The order matters: write first, so that load rebuilds from what is now on disk.
            // Publish only after load, so the refresh carries the new catalogue. A failed write
            // stops before the live catalogue changes.
            ShopFile.write(root);
        } catch (IOException e) {
            Faithbound.LOGGER.warn("[shop-admin] failed to write faithbound-shop.json", e);
            return Result.fail("Couldn't write faithbound-shop.json: " + e.getMessage());
        }
        ShopCatalog.load(server);
        ShopService.publishRefresh(server);
        Faithbound.LOGGER.info("[shop-admin] {} {}", actor, what);
        return Result.ok(what);
    }

    /**
     * Returns the first object whose id equals the given one exactly. Non-objects and objects
     * without an id are passed over.
     */
    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement element : items) {
            if (element.isJsonObject() && element.getAsJsonObject().has("id")
                    && element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Set or clear the {@code category} on a product object, creating a new category on demand
     * (via {@link #newCategory}) so a name that isn't there yet becomes a new shop tab in one
     * command. Used by the edit flow and by {@link #addBatch}. Returns null on success, or a
     * failure message.
     */
    private static String applyCategory(JsonObject product, JsonArray categories, String category) {
        // Blank or null clears; unlike setCategory, blank is never sent to newCategory.
        if (category == null || category.isBlank()) {
            product.remove("category");
            return null;
        }
        JsonObject target = findCategory(categories, category);
        if (target == null) {
            target = newCategory(categories, category); // a new category — and a new tab
            if (target == null) return "That isn't a usable category name.";
        }
        product.addProperty("category", target.get("id").getAsString());
        return null;
    }

    /**
     * True when a product in {@code items} already gives {@code candidate} — the first decoded
     * {@code "give"} stack is compared by item and components.
     */
    private static boolean isDuplicate(JsonArray items, class_1799 candidate, class_6903<JsonElement> ops) {
        for (JsonElement element : items) {
            if (!element.isJsonObject()) continue;
            JsonObject product = element.getAsJsonObject();
            // Products without a usable "give" array, or with an empty one, never count as
            // duplicates.
            if (!product.has("give") || !product.get("give").isJsonArray()) continue;
            JsonArray give = product.getAsJsonArray("give");
            if (give.isEmpty()) continue;
            // Only the first give stack is compared. A stack that fails to decode is passed over
            // rather than failing the batch.
            var decoded = class_1799.field_24671.parse(ops, give.get(0));
            if (decoded.result().isPresent() && class_1799.method_31577(decoded.result().get(), candidate)) {
                return true;
            }
        }
        return false;
    }

    /** The file's {@code "categories"} array, created if absent. */
    private static JsonArray categories(JsonObject root) {
        // This mutates root: a missing or non-array "categories" is replaced by an empty array in
        // root. That way whatever newCategory appends is part of what commit writes.
        if (!root.has("categories") || !root.get("categories").isJsonArray()) {
            root.add("categories", new JsonArray());
        }
        return root.getAsJsonArray("categories");
    }

    /** The category object whose id or name matches {@code key} (case-insensitive), or null. */
    private static JsonObject findCategory(JsonArray categories, String key) {
        // Matches on the id or the display name, ignoring case; the first match in tab order wins.
        // Entries without an id are skipped.
        String wanted = key.trim();
        for (JsonElement element : categories) {
            if (!element.isJsonObject() || !element.getAsJsonObject().has("id")) continue;
            JsonObject category = element.getAsJsonObject();
            String name = categoryName(category);
            // A category without a name is matched on its id alone.
            if (category.get("id").getAsString().equalsIgnoreCase(wanted) || name.equalsIgnoreCase(wanted)) {
                return category;
            }
        }
        return null;
    }

    /** The category's display name, or its id when the file gives it no name. */
    private static String categoryName(JsonObject category) {
        return (category.has("name") ? category.get("name") : category.get("id")).getAsString();
    }

    /**
     * Append a new category for {@code name} and return it, or null when {@code name} yields no
     * usable id (blank or no alphanumerics). The id is the name lowercased with runs of
     * non-alphanumerics collapsed to {@code _}, suffixed {@code _2}, {@code _3}… until it is
     * unused.
     */
    private static JsonObject newCategory(JsonArray categories, String name) {
        // Runs of characters outside a-z0-9 become one '_', and leading or trailing '_' are
        // trimmed. For example, "  Rare Gems! " gives "rare_gems", and "!!!" gives "", which is
        // rejected.
        String slug = name.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_").replaceAll("^_+|_+$", "");
        if (slug.isEmpty()) return null;
        String id = slug;
        // findCategory also matches names, so a slug that equals another category's name (ignoring
        // case) counts as taken too. For example, if "rare_gems" is taken, the loop tries
        // "rare_gems_2", then "rare_gems_3", and so on.
        for (int n = 2; findCategory(categories, id) != null; n++) {
            id = slug + "_" + n;
        }
        JsonObject category = new JsonObject();
        category.addProperty("id", id);
        category.addProperty("name", name.trim());
        // Appended, so a new category becomes the last tab.
        categories.add(category);
        return category;
    }

    /** Names the valid category ids, for the "no such category" error. */
    private static String unknownCategory(JsonObject root, String key) {
        StringBuilder valid = new StringBuilder();
        // Nothing is appended unless the array holds objects that carry an id. A file without
        // categories gets the bare "There's no category" message.
        if (root.has("categories") && root.get("categories").isJsonArray()) {
            for (JsonElement c : root.getAsJsonArray("categories")) {
                if (c.isJsonObject() && c.getAsJsonObject().has("id")) {
                    valid.append(valid.length() == 0 ? "" : ", ").append(c.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        return "There's no category '" + key + "'."
                + (valid.length() == 0 ? "" : " Categories: " + valid + ".");
    }

    /** The outcome of a bulk add: what was added, what was already in the shop, and any hard error. */
    public record BatchResult(List<String> added, List<String> duplicates, String error) {
    }

    private static String unknown(String id) {
        return "There's no product '" + id + "' in the shop file.";
    }
}
