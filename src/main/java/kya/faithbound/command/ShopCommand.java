/*
 * Builds the operator "shop" command tree and answers its read-only queries. Each changing branch
 * reads its parsed arguments, calls one ShopAdmin operation through run, and run turns the
 * returned Result into feedback and a result of 1 or 0. The listing, tab and daily-status branches
 * instead read a fresh ShopCatalog.get() snapshot, plus ShopData sold counts where stock matters,
 * and print lines directly. Tab completion for ids, tabs and sets is also computed from the
 * catalog at the moment of suggestion, so it follows reloads without any state kept in this class.
 */
package kya.faithbound.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import kya.faithbound.faith.FaithSide;
import kya.faithbound.shop.ShopAdmin;
import kya.faithbound.shop.ShopCatalog;
import kya.faithbound.shop.ShopClearance;
import kya.faithbound.shop.ShopDailyShop;
import kya.faithbound.shop.ShopData;
import kya.faithbound.shop.ShopEntry;
import kya.faithbound.shop.ShopService;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2287;
import net.minecraft.class_2561;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

/**
 * The operator command surface for the faith·bound shop — every write goes
 * through {@link ShopAdmin}.
 */
public final class ShopCommand {

    /** How many matches "/faithbound shop list <text>" prints at most. */
    private static final int LIST_LIMIT = 30;

    /**
     * Only static members are used, so the constructor is private and nothing creates an instance.
     */
    private ShopCommand() {}

    /**
     * Returns the "shop" node for the caller to attach; buildContext is needed only by the item
     * argument of "add item". Every executes lambda defers its work to run or to one of the
     * methods below.
     */
    public static LiteralArgumentBuilder<class_2168> build(class_7157 buildContext) {
        // Limits are enforced by Brigadier before any ShopAdmin call: price must be at least 1,
        // stock and clearance count at least 0, and clearance min and max each 0 to 99, passed
        // through as typed. Leaving out the optional stock, or writing "unlimited", passes null,
        // and team "both" also passes null. Greedy string arguments swallow the rest of the line,
        // spaces included, so each sits last in its branch. The color group uses a single string
        // instead, because from and to follow it.
        return class_2170.method_9247("shop")
                .then(class_2170.method_9247("list")
                    .executes(ctx -> list(ctx, ""))
                    .then(class_2170.method_9244("text", StringArgumentType.greedyString())
                        .executes(ctx -> list(ctx, StringArgumentType.getString(ctx, "text")))))
                .then(class_2170.method_9247("add")
                    .then(class_2170.method_9244("price", IntegerArgumentType.integer(1))
                        .executes(ctx -> addHeld(ctx, null))
                        .then(class_2170.method_9244("stock", IntegerArgumentType.integer(0))
                            .executes(ctx -> addHeld(ctx, IntegerArgumentType.getInteger(ctx, "stock")))))
                    .then(class_2170.method_9247("item")
                        .then(class_2170.method_9244("item", class_2287.method_9776(buildContext))
                            .then(class_2170.method_9244("price", IntegerArgumentType.integer(1))
                                .executes(ctx -> addItem(ctx, null))
                                .then(class_2170.method_9244("stock", IntegerArgumentType.integer(0))
                                    .executes(ctx -> addItem(ctx, IntegerArgumentType.getInteger(ctx, "stock"))))))))
                .then(class_2170.method_9247("remove")
                    .then(idArgument().executes(ctx -> run(ctx, () -> ShopAdmin.remove(server(ctx), actor(ctx), id(ctx))))))
                .then(class_2170.method_9247("price")
                    .then(idArgument().then(class_2170.method_9244("price", IntegerArgumentType.integer(1))
                        .executes(ctx -> run(ctx, () -> ShopAdmin.setPrice(server(ctx), actor(ctx), id(ctx),
                                IntegerArgumentType.getInteger(ctx, "price")))))))
                .then(class_2170.method_9247("stock")
                    .then(idArgument()
                        .then(class_2170.method_9247("unlimited")
                            .executes(ctx -> run(ctx, () -> ShopAdmin.setStock(server(ctx), actor(ctx), id(ctx), null))))
                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(0))
                            .executes(ctx -> run(ctx, () -> ShopAdmin.setStock(server(ctx), actor(ctx), id(ctx),
                                IntegerArgumentType.getInteger(ctx, "count")))))))
                .then(class_2170.method_9247("hide")
                    .then(idArgument().executes(ctx -> run(ctx, () -> ShopAdmin.setEnabled(server(ctx), actor(ctx), id(ctx), false)))))
                .then(class_2170.method_9247("show")
                    .then(idArgument().executes(ctx -> run(ctx, () -> ShopAdmin.setEnabled(server(ctx), actor(ctx), id(ctx), true)))))
                .then(class_2170.method_9247("team")
                    .then(idArgument()
                        .then(class_2170.method_9247("both")
                            .executes(ctx -> run(ctx, () -> ShopAdmin.setTeam(server(ctx), actor(ctx), id(ctx), null))))
                        .then(class_2170.method_9247("acolyte")
                            .executes(ctx -> run(ctx, () -> ShopAdmin.setTeam(server(ctx), actor(ctx), id(ctx), FaithSide.ACOLYTE))))
                        .then(class_2170.method_9247("forsaken")
                            .executes(ctx -> run(ctx, () -> ShopAdmin.setTeam(server(ctx), actor(ctx), id(ctx), FaithSide.FORSAKEN))))))
                .then(class_2170.method_9247("group")
                    .then(idArgument().then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            // The set name is trimmed before the test, so "none" in any case
                            // clears the set by passing null. Any other text, such as "Iron Set",
                            // is stored as typed minus outer spaces.
                            String name = StringArgumentType.getString(ctx, "name").trim();
                            return run(ctx, () -> ShopAdmin.setGroup(server(ctx), actor(ctx), id(ctx),
                                    name.equalsIgnoreCase("none") ? null : name));
                        }))))
                .then(class_2170.method_9247("category")
                    .then(idArgument().then(class_2170.method_9244("category", StringArgumentType.greedyString())
                        .suggests(ShopCommand::suggestCategories)
                        .executes(ctx -> {
                            // Unlike the set name, the category text is not trimmed here. Only
                            // "none" in any case clears it, and anything else goes to setCategory
                            // unchanged.
                            String category = StringArgumentType.getString(ctx, "category");
                            return run(ctx, () -> ShopAdmin.setCategory(server(ctx), actor(ctx), id(ctx),
                                    category.equalsIgnoreCase("none") ? null : category));
                        }))))
                // The shop tabs: a POSITION in this list is where the page shows them.
                .then(class_2170.method_9247("tab")
                    .then(class_2170.method_9247("list").executes(ShopCommand::listTabs))
                    .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                            .executes(ctx -> run(ctx, () -> ShopAdmin.addCategory(server(ctx), actor(ctx),
                                    StringArgumentType.getString(ctx, "name"))))))
                    .then(class_2170.method_9247("rename")
                        .then(tabArgument().then(class_2170.method_9244("name", StringArgumentType.greedyString())
                            .executes(ctx -> run(ctx, () -> ShopAdmin.renameCategory(server(ctx), actor(ctx),
                                    StringArgumentType.getString(ctx, "tab"),
                                    StringArgumentType.getString(ctx, "name")))))))
                    .then(class_2170.method_9247("delete")
                        .then(tabArgument()
                            .executes(ctx -> run(ctx, () -> ShopAdmin.deleteCategory(server(ctx), actor(ctx),
                                    StringArgumentType.getString(ctx, "tab"), null)))
                            .then(class_2170.method_9244("moveTo", StringArgumentType.word())
                                .suggests(ShopCommand::suggestCategoryIds)
                                .executes(ctx -> run(ctx, () -> ShopAdmin.deleteCategory(server(ctx), actor(ctx),
                                        StringArgumentType.getString(ctx, "tab"),
                                        StringArgumentType.getString(ctx, "moveTo")))))))
                    .then(class_2170.method_9247("move")
                        .then(tabArgument().then(class_2170.method_9244("position", IntegerArgumentType.integer(1))
                            .executes(ctx -> run(ctx, () -> ShopAdmin.moveCategory(server(ctx), actor(ctx),
                                    StringArgumentType.getString(ctx, "tab"),
                                    IntegerArgumentType.getInteger(ctx, "position"))))))))
                .then(class_2170.method_9247("reload")
                    .executes(ctx -> run(ctx, () -> ShopAdmin.reload(server(ctx), actor(ctx)))))
                // The featured groups: pin or unpin a group, or clear them all.
                .then(class_2170.method_9247("featured")
                    .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("group", StringArgumentType.greedyString())
                            .suggests(ShopCommand::suggestGroups)
                            .executes(ctx -> run(ctx, () -> ShopAdmin.featureGroup(server(ctx), actor(ctx),
                                    StringArgumentType.getString(ctx, "group"))))))
                    .then(class_2170.method_9247("unset")
                        .then(class_2170.method_9244("group", StringArgumentType.greedyString())
                            .suggests(ShopCommand::suggestGroups)
                            .executes(ctx -> run(ctx, () -> ShopAdmin.unfeatureGroup(server(ctx), actor(ctx),
                                    StringArgumentType.getString(ctx, "group"))))))
                    .then(class_2170.method_9247("clear")
                        .executes(ctx -> run(ctx, () -> ShopAdmin.clearFeatured(server(ctx), actor(ctx))))))
                .then(class_2170.method_9247("color")
                    .then(class_2170.method_9244("group", StringArgumentType.string())
                        .suggests(ShopCommand::suggestGroups)
                        .then(class_2170.method_9247("default")
                            .executes(ctx -> run(ctx, () -> ShopAdmin.clearGroupColor(server(ctx), actor(ctx),
                                    StringArgumentType.getString(ctx, "group")))))
                        .then(class_2170.method_9244("from", StringArgumentType.string())
                            .then(class_2170.method_9244("to", StringArgumentType.string())
                                .executes(ctx -> run(ctx, () -> ShopAdmin.setGroupColor(server(ctx), actor(ctx),
                                        StringArgumentType.getString(ctx, "group"),
                                        StringArgumentType.getString(ctx, "from"),
                                        StringArgumentType.getString(ctx, "to"))))))))
                // The daily shop: its pool of eligible sets and items. "status"
                // reads what is selected today; "reroll" forces a fresh slice.
                .then(class_2170.method_9247("daily")
                    .then(class_2170.method_9247("pool")
                        .then(class_2170.method_9247("addset")
                            .then(class_2170.method_9244("group", StringArgumentType.greedyString())
                                .suggests(ShopCommand::suggestGroups)
                                .executes(ctx -> run(ctx, () -> ShopAdmin.addSetToDailyPool(server(ctx), actor(ctx),
                                        StringArgumentType.getString(ctx, "group"))))))
                        .then(class_2170.method_9247("removeset")
                            .then(class_2170.method_9244("group", StringArgumentType.greedyString())
                                .suggests(ShopCommand::suggestGroups)
                                .executes(ctx -> run(ctx, () -> ShopAdmin.removeSetFromDailyPool(server(ctx), actor(ctx),
                                        StringArgumentType.getString(ctx, "group"))))))
                        .then(class_2170.method_9247("additem")
                            .then(idArgument().executes(ctx -> run(ctx, () -> ShopAdmin.addItemToDailyPool(server(ctx), actor(ctx), id(ctx))))))
                        .then(class_2170.method_9247("removeitem")
                            .then(idArgument().executes(ctx -> run(ctx, () -> ShopAdmin.removeItemFromDailyPool(server(ctx), actor(ctx), id(ctx)))))))
                    .then(class_2170.method_9247("status").executes(ShopCommand::dailyStatus))
                    .then(class_2170.method_9247("reroll")
                        .executes(ctx -> run(ctx, () -> ShopAdmin.rerollDaily(server(ctx), actor(ctx))))))
                // Clearance sale tuning: how many daily discounts, and what
                // range they draw in.
                .then(class_2170.method_9247("clearance")
                    .then(class_2170.method_9247("count")
                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(0))
                            .executes(ctx -> run(ctx, () -> ShopAdmin.setClearanceCount(server(ctx), actor(ctx),
                                    IntegerArgumentType.getInteger(ctx, "count"))))))
                    .then(class_2170.method_9247("range")
                        .then(class_2170.method_9244("min", IntegerArgumentType.integer(0, 99))
                            .then(class_2170.method_9244("max", IntegerArgumentType.integer(0, 99))
                                .executes(ctx -> run(ctx, () -> ShopAdmin.setClearanceRange(server(ctx), actor(ctx),
                                        IntegerArgumentType.getInteger(ctx, "min"),
                                        IntegerArgumentType.getInteger(ctx, "max"))))))))
                // Whether the category tabs are shown.
                .then(class_2170.method_9247("categorytabs")
                    .then(class_2170.method_9247("show")
                        .executes(ctx -> run(ctx, () -> ShopAdmin.setShowCategoryTabs(server(ctx), actor(ctx), true))))
                    .then(class_2170.method_9247("hide")
                        .executes(ctx -> run(ctx, () -> ShopAdmin.setShowCategoryTabs(server(ctx), actor(ctx), false)))));
    }

    /** The catalog's current set identities, for tab completion. */
    private static CompletableFuture<Suggestions> suggestGroups(
            CommandContext<class_2168> ctx, SuggestionsBuilder builder) {
        // A LinkedHashSet keeps one copy of a set name shared by several products, in catalog
        // order. Products with an empty group belong to no set and are skipped.
        Set<String> groups = new LinkedHashSet<>();
        for (ShopEntry e : ShopCatalog.get().entries().values()) {
            if (!e.group().isEmpty()) groups.add(e.group());
        }
        return class_2172.method_9265(groups, builder);
    }

    /**
     * "/faithbound shop daily status": what is selected today, how long until
     * the reset, and how large the pool is.
     */
    private static int dailyStatus(CommandContext<class_2168> ctx) {
        // One snapshot feeds both today's selection and the pool sizes, so the printed numbers
        // agree even if the catalog is reloaded meanwhile.
        ShopCatalog.Snapshot catalog = ShopCatalog.get();
        // The time is read once so the countdown is measured from a single instant.
        long now = System.currentTimeMillis();
        MinecraftServer server = server(ctx);
        ShopDailyShop.Selection sel =
                ShopService.todaysDailySelection(server, catalog);
        StringBuilder sb = new StringBuilder("Daily Shop — ");
        sb.append(sel.setGroups().isEmpty() ? "no sets today" : "sets: " + sel.setGroups());
        sb.append("; ").append(sel.itemIds().isEmpty() ? "no extra items today" : "items: " + sel.itemIds());
        // Integer division floors the minutes. For example, 125,000 ms to the reset prints "~2m",
        // and anything under a minute prints "~0m", hence the tilde.
        long minutes = (ShopClearance.nextResetMillis(now) - now) / 60_000L;
        sb.append(" — resets in ~").append(minutes).append("m. Pool: ")
                .append(catalog.dailyPoolSets().size()).append(" set(s), ")
                .append(catalog.dailyPoolItems().size()).append(" item(s) eligible.");
        // Status is sent with the second argument false and the method always returns 1, even when
        // nothing is selected today.
        ctx.getSource().method_9226(() -> class_2561.method_43470(sb.toString()), false);
        return 1;
    }

    // ---------- argument builders & runners ----------

    /** "<id>" with existing product ids offered for tab completion. */
    private static RequiredArgumentBuilder<class_2168, String> idArgument() {
        // word() keeps an id to one token without spaces. The suggestions are only hints, so an
        // unknown id still parses and it is left to ShopAdmin to reject it.
        return class_2170.method_9244("id", StringArgumentType.word()).suggests(ShopCommand::suggestIds);
    }

    private static CompletableFuture<Suggestions> suggestIds(
            CommandContext<class_2168> ctx, SuggestionsBuilder builder) {
        // The keys of the entries map are the product ids offered here.
        return class_2172.method_9265(ShopCatalog.get().entries().keySet(), builder);
    }

    /** "<tab>" with every tab's id offered for tab completion. */
    private static RequiredArgumentBuilder<class_2168, String> tabArgument() {
        // Shares the category-id suggestions used by "tab delete … moveTo", so both places offer
        // the same ids.
        return class_2170.method_9244("tab", StringArgumentType.word()).suggests(ShopCommand::suggestCategoryIds);
    }

    private static CompletableFuture<Suggestions> suggestCategoryIds(
            CommandContext<class_2168> ctx, SuggestionsBuilder builder) {
        // Ids follow the order of categories(), which is the order the tabs appear in.
        List<String> ids = new ArrayList<>();
        ShopCatalog.get().categories().forEach(c -> ids.add(c.id()));
        return class_2172.method_9265(ids, builder);
    }

    /** The tab ids an operator may name, plus "none" for the Other/uncategorised bucket. */
    private static CompletableFuture<Suggestions> suggestCategories(
            CommandContext<class_2168> ctx, SuggestionsBuilder builder) {
        // "none" is appended after the real ids because the category branch treats that word as
        // "clear the category".
        List<String> options = new ArrayList<>();
        ShopCatalog.get().categories().forEach(c -> options.add(c.id()));
        options.add("none");
        return class_2172.method_9265(options, builder);
    }

    /**
     * Every ShopAdmin call takes the server through this helper, from the same command source.
     */
    private static MinecraftServer server(CommandContext<class_2168> ctx) {
        return ctx.getSource().method_9211();
    }

    /**
     * The source's name is passed to ShopAdmin as the actor string for each change.
     */
    private static String actor(CommandContext<class_2168> ctx) {
        return ctx.getSource().method_9214();
    }

    /**
     * Reads the argument named "id", so it is only valid in branches built with idArgument.
     */
    private static String id(CommandContext<class_2168> ctx) {
        return StringArgumentType.getString(ctx, "id");
    }

    /** Runs the operation and prints its feedback. */
    private static int run(CommandContext<class_2168> ctx, Supplier<ShopAdmin.Result> operation) {
        // The Supplier delays the ShopAdmin call until here, after Brigadier has parsed every
        // argument. A Result is then reported one of two ways: success as "Shop: " plus its
        // message with the second argument true, failure as the bare message through the other
        // call.
        ShopAdmin.Result result = operation.get();
        if (result.ok()) {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Shop: " + result.message()), true);
            return 1;
        }
        ctx.getSource().method_9213(class_2561.method_43470(result.message()));
        // Returning 0 for a failed operation and 1 for success lets the command's result count
        // tell the two apart.
        return 0;
    }

    /**
     * "/faithbound shop tab list": every tab in order, its id, how many
     * products carry it, then a lump for uncategorised products.
     */
    private static int listTabs(CommandContext<class_2168> ctx) {
        // Tab counts and the uncategorised lump come from this one snapshot.
        ShopCatalog.Snapshot catalog = ShopCatalog.get();
        Map<String, Integer> counts = new HashMap<>();
        int uncategorised = 0;
        for (ShopEntry e : catalog.entries().values()) {
            // A product counts as uncategorised when its category is empty or names an id that no
            // current tab has, for example a category id left behind after a tab was removed. This
            // scans all tabs once per product.
            if (e.category().isEmpty() || catalog.categories().stream()
                    .noneMatch(c -> c.id().equals(e.category()))) {
                uncategorised++;
            } else {
                counts.merge(e.category(), 1, Integer::sum);
            }
        }
        var source = ctx.getSource();
        // With no tabs the counts gathered above go unused, and the method returns 0 after a
        // single hint line.
        if (catalog.categories().isEmpty()) {
            source.method_9226(() -> class_2561.method_43470(
                    "Shop: there are no categories yet — \"/faithbound shop category <id> <name>\" creates one."), false);
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Shop tabs, in order (\"All\" is always first):"), false);
        // Positions start at 1, the same minimum the "tab move" position argument accepts. With
        // tabs A and B, for example, the lines read "1. A" and "2. B".
        int position = 1;
        for (ShopCatalog.Category category : catalog.categories()) {
            String line = "  " + (position++) + ". " + category.name() + "  (id " + category.id() + ") — "
                    + counts.getOrDefault(category.id(), 0) + " product(s)";
            source.method_9226(() -> class_2561.method_43470(line), false);
        }
        if (uncategorised > 0) {
            // The running total is copied into a local that is never reassigned so the message
            // lambda can capture it.
            int other = uncategorised;
            source.method_9226(() -> class_2561.method_43470(
                    "  + " + other + " uncategorised product(s), shown under \"All\" and the \"Other\" tab"), false);
        }
        // Returns how many tabs were listed, not how many products.
        return catalog.categories().size();
    }

    // ---------- "/faithbound shop add" & "/faithbound shop list" ----------

    private static int addHeld(CommandContext<class_2168> ctx, Integer stock)
            throws CommandSyntaxException {
        // The held stack is read before run because Supplier.get cannot throw the checked
        // CommandSyntaxException. Any such exception therefore propagates from addHeld to
        // Brigadier and never reaches ShopAdmin.
        class_1799 held = ctx.getSource().method_9207().method_6047();
        return run(ctx, () -> ShopAdmin.add(server(ctx), actor(ctx), held,
                IntegerArgumentType.getInteger(ctx, "price"), stock));
    }

    private static int addItem(CommandContext<class_2168> ctx, Integer stock)
            throws CommandSyntaxException {
        // As in addHeld, the stack is built outside the lambda so a CommandSyntaxException from
        // the item argument escapes before run is called. The same price and optional stock then
        // go to ShopAdmin.add.
        class_1799 stack = class_2287.method_9777(ctx, "item").method_9781(1, false);
        return run(ctx, () -> ShopAdmin.add(server(ctx), actor(ctx), stack,
                IntegerArgumentType.getInteger(ctx, "price"), stock));
    }

    /**
     * "/faithbound shop list [text]": with no text, the catalog in numbers and
     * a helpful pointer; with a needle, every product whose id contains it
     * (capped at {@link #LIST_LIMIT} lines).
     */
    private static int list(CommandContext<class_2168> ctx, String filter) {
        ShopCatalog.Snapshot catalog = ShopCatalog.get();
        ShopData data = ShopData.get(server(ctx));
        var source = ctx.getSource();
        // A blank filter, which includes the no-text branch passing "", prints the one-line
        // summary instead of a search.
        if (filter.isBlank()) {
            int hidden = 0;
            int soldOut = 0;
            // A TreeMap prints the per-category counts sorted by key, in the map's "{a=1, b=2}"
            // form, and "(none)" stands for an empty category.
            Map<String, Integer> perCategory = new TreeMap<>();
            for (ShopEntry e : catalog.entries().values()) {
                if (!e.enabled()) hidden++;
                // A negative stock is unlimited and never sold out. Otherwise stock minus sold at
                // or below 0 counts: stock 5 with 5 sold is sold out, and stock 0 is sold out at
                // once. Hidden and sold out are counted separately, so one product can add to
                // both.
                if (e.stock() >= 0 && e.stock() - data.soldOf(e.id()) <= 0) soldOut++;
                perCategory.merge(e.category().isEmpty() ? "(none)" : e.category(), 1, Integer::sum);
            }
            int total = catalog.entries().size();
            // The counters are copied into locals that are never reassigned so the lambda below
            // can capture them.
            int hiddenCount = hidden;
            int soldOutCount = soldOut;
            source.method_9226(() -> class_2561.method_43470("Shop: " + total + " product(s) — "
                    + hiddenCount + " hidden, " + soldOutCount + " sold out. By category: "
                    + perCategory + ". \"/faithbound shop list <text>\" lists products whose id contains the text."),
                    false);
            // Returns the full product count, hidden ones included.
            return total;
        }
        // The match is a case-insensitive substring test on ids only. Because the filter is not
        // blank, the trimmed needle is never empty.
        String needle = filter.toLowerCase(Locale.ROOT).trim();
        List<ShopEntry> matches = new ArrayList<>();
        for (ShopEntry e : catalog.entries().values()) {
            if (e.id().toLowerCase(Locale.ROOT).contains(needle)) matches.add(e);
        }
        if (matches.isEmpty()) {
            source.method_9213(class_2561.method_43470("No product id contains \"" + filter + "\"."));
            return 0;
        }
        // The header gives the true total and shows at most LIST_LIMIT lines. For example, 45
        // matches prints "45 match(es), showing the first 30", then 30 lines in the catalog's
        // iteration order.
        int shown = Math.min(matches.size(), LIST_LIMIT);
        int totalMatches = matches.size();
        source.method_9226(() -> class_2561.method_43470("Shop: " + totalMatches + " match(es)"
                + (totalMatches > shown ? ", showing the first " + shown : "") + ":"), false);
        for (int i = 0; i < shown; i++) {
            ShopEntry e = matches.get(i);
            // Remaining stock is clamped at 0, so stock 5 with 7 sold shows "0/5 left". A negative
            // stock prints as "unlimited".
            String stock = e.stock() < 0 ? "unlimited"
                    : Math.max(0, e.stock() - data.soldOf(e.id())) + "/" + e.stock() + " left";
            StringBuilder line = new StringBuilder("  ").append(e.id())
                    .append(" — ").append(e.price()).append(" — ").append(stock);
            if (!e.enabled()) line.append(" — HIDDEN");
            // Teams are printed by their ids only when the product has any.
            if (!e.teams().isEmpty()) line.append(" — ").append(e.teams().stream().map(FaithSide::getId).toList());
            if (!e.group().isEmpty()) line.append(" — set: ").append(e.group());
            String text = line.toString();
            source.method_9226(() -> class_2561.method_43470(text), false);
        }
        // Returns the total number of matches, which can exceed the number of lines shown.
        return matches.size();
    }
}
