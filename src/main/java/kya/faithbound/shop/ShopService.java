/*
 * Server-side shop backend. It registers the shop payload types and their receivers. When a player
 * opens a station, it answers with the categories, that faith side's regular entries and a
 * specials block, which holds the featured entries, clearance picks, bundle prices and today's
 * daily-shop entries. Single and whole-group purchases pass the same ordered gates: cooldown,
 * side, reach and stall block, entry validity, daily/clearance eligibility, confirmed price,
 * stock, balance and inventory fit. Only after all of these does the side's shared tally get
 * charged and the items handed over. Static state is shared across calls: a per-player last-buy
 * tick, the set of players with a station open (repainted by publishRefresh), and a tick counter
 * plus the last seen day index for the rollover watch.
 */
package kya.faithbound.shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kya.faithbound.Faithbound;
import kya.faithbound.advancement.FaithboundAdvancements;
import kya.faithbound.faith.Faith;
import kya.faithbound.faith.FaithSide;
import kya.faithbound.faith.FaithboundComponents;
import kya.faithbound.network.ShopAdminPayloads;
import kya.faithbound.network.ShopPayloads;
import kya.faithbound.tally.FaithTally;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Registers shop networking and serves the shop backend (buying, snapshots, refreshes). */
public final class ShopService {

    /**
     * Static-only holder; all state and behaviour live in static members.
     */
    private ShopService() {}

    /**
     * Server tick of each player's last accepted attempt, shared by single and bundle buys so one
     * cooldown covers both. It is stamped before any other check, so even a refused attempt
     * restarts the cooldown. Entries are removed on disconnect.
     */
    private static final Map<UUID, Integer> LAST_BUY_TICK = new HashMap<>();
    /** Players with a station currently open — the live-refresh audience. */
    private static final Set<UUID> VIEWERS = new HashSet<>();
    /** Cadence for the day-rollover watch. */
    private static int tickCounter;

    /**
     * Registers five server-to-client and three client-to-server payload types, then attaches
     * receivers for the three inbound types. It also hooks disconnect cleanup, the startup catalog
     * load and rolls, and the per-tick day watch.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(ShopPayloads.Open.TYPE, ShopPayloads.Open.CODEC);
        PayloadTypeRegistry.playS2C().register(ShopPayloads.Result.TYPE, ShopPayloads.Result.CODEC);
        PayloadTypeRegistry.playS2C().register(ShopPayloads.BundleResult.TYPE, ShopPayloads.BundleResult.CODEC);
        PayloadTypeRegistry.playS2C().register(ShopPayloads.Stock.TYPE, ShopPayloads.Stock.CODEC);
        PayloadTypeRegistry.playS2C().register(ShopPayloads.Refresh.TYPE, ShopPayloads.Refresh.CODEC);
        PayloadTypeRegistry.playC2S().register(ShopPayloads.Closed.TYPE, ShopPayloads.Closed.CODEC);
        PayloadTypeRegistry.playC2S().register(ShopPayloads.Buy.TYPE, ShopPayloads.Buy.CODEC);
        PayloadTypeRegistry.playC2S().register(ShopPayloads.BuyBundle.TYPE, ShopPayloads.BuyBundle.CODEC);

        // Receivers only forward to the handlers; all validation happens inside handleBuy and
        // handleBuyBundle.
        ServerPlayNetworking.registerGlobalReceiver(ShopPayloads.Buy.TYPE,
                (payload, context) -> handleBuy(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(ShopPayloads.BuyBundle.TYPE,
                (payload, context) -> handleBuyBundle(context.player(), payload));
        // A closed station leaves the refresh audience, so publishRefresh stops pushing snapshots
        // to that player.
        ServerPlayNetworking.registerGlobalReceiver(ShopPayloads.Closed.TYPE,
                (payload, context) -> VIEWERS.remove(context.player().method_5667()));
        // Both maps are keyed by player UUID, and both entries are removed here so neither map
        // keeps players who left. A rejoining player therefore starts with no buy cooldown.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            VIEWERS.remove(handler.method_32311().method_5667());
            LAST_BUY_TICK.remove(handler.method_32311().method_5667());
        });

        // Listeners on the same event run in registration order, so the catalog is loaded before
        // the two roll listeners below call ShopCatalog.get().
        ServerLifecycleEvents.SERVER_STARTED.register(server -> ShopCatalog.load(server));
        // Roll (or load) today's daily shop and clearance picks at startup.
        ServerLifecycleEvents.SERVER_STARTED
                .register(server -> todaysDailySelection(server, ShopCatalog.get()));
        ServerLifecycleEvents.SERVER_STARTED
                .register(server -> todaysClearance(server, ShopCatalog.get()));

        // The shop day (from local noon) turned while people were online: roll the daily
        // shop, then repaint open stations.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The counter only resets once it reaches 20, so the rest of this body runs on every
            // twentieth server tick.
            if (++tickCounter < 20) return; // ~once a second
            tickCounter = 0;
            ShopCatalog.Snapshot catalog = ShopCatalog.get();
            // With neither entries nor categories there is nothing to roll. Returning here also
            // leaves lastClearanceDayIndex unchanged, so the first non-empty pass only records the
            // index.
            if (catalog.entries().isEmpty() && catalog.categories().isEmpty()) return;
            // The MIN_VALUE guard makes the very first observation a plain record. After that, a
            // change such as 100 to 101 rolls the daily selection and repaints viewers. Clearance
            // picks are not rolled here; they roll lazily when publishRefresh builds specials and
            // calls todaysClearance.
            long index = ShopClearance.dayIndex(System.currentTimeMillis());
            if (lastClearanceDayIndex != Long.MIN_VALUE && lastClearanceDayIndex != index) {
                todaysDailySelection(server, catalog); // rolls + persists on the new day
                publishRefresh(server);
            }
            // Stored on every non-empty pass, so the same day is never rolled twice by this watch.
            lastClearanceDayIndex = index;
        });
    }

    /** Day-rollover watch (real day index; MIN_VALUE = not yet observed). */
    private static long lastClearanceDayIndex = Long.MIN_VALUE;

    /**
     * Maps a faith to the side whose balance pays. Every caller treats the null from Unchosen as a
     * refusal: open shows a message, publishRefresh drops the viewer, and both buy handlers fail
     * the request.
     */
    private static FaithSide sideOf(Faith faith) {
        return switch (faith) {
            case ACOLYTE -> FaithSide.ACOLYTE;
            case FORSAKEN -> FaithSide.FORSAKEN;
            case UNCHOSEN -> null; // no side to buy for
        };
    }

    /** Sends the snapshot; refuses Unchosen players (no currency to buy with). */
    public static void open(class_3222 player, class_2338 stall) {
        // Faith is read fresh on each open, so a player who changed faith sees the matching side's
        // listing.
        FaithSide side = sideOf(FaithboundComponents.FAITH.get(player).getFaith());
        if (side == null) {
            player.method_7353(class_2561.method_43471("faithbound.shop.unchosen"), true);
            return;
        }
        ShopCatalog.Snapshot catalog = ShopCatalog.get();
        ShopCatalog.Ui ui = catalog.ui();
        // This one check sets the admin flag inside the Open payload and decides whether the two
        // admin listings follow it.
        boolean admin = player.method_5687(2);
        // The stall position travels in the payload; buy requests name a position that the
        // handlers check against reach and the block standing there.
        ServerPlayNetworking.send(player, new ShopPayloads.Open(
                stall, side, admin,
                new ShopPayloads.Ui(
                        ui.textAnimatorEnabled, ui.titleEffect, ui.balanceEffect,
                        ui.columns, ui.previewSpinMillis, ui.confirmMillis,
                        ui.previewFigurePercent, ui.showCategoryTabs),
                categoriesFor(catalog), entriesFor(player, side),
                specials(player.method_5682(), catalog, side)));
        // Registered as a viewer so later edits refresh the open station.
        VIEWERS.add(player.method_5667());
        // Admins get the full catalog, disabled entries included, plus the daily-pool listing,
        // right after the regular snapshot.
        if (admin) {
            ServerPlayNetworking.send(player,
                    new ShopAdminPayloads.AdminSnapshot(adminEntriesFor(player.method_5682())));
            // The daily-pool listing is sent on every admin open.
            ServerPlayNetworking.send(player, ShopAdminService.dailyPoolSnapshot());
        }
    }

    /** The featured/clearance/bundle/daily block for a side; today's
     *  clearance picks roll here if not yet rolled. */
    private static ShopPayloads.Specials specials(MinecraftServer server,
            ShopCatalog.Snapshot catalog, FaithSide side) {
        // The world seed and the current time feed the day's discount percents, so every viewer on
        // the same day gets the same percents.
        long now = System.currentTimeMillis();
        long worldSeed = server.method_30002().method_8412();
        int itemDiscount = ShopClearance.todaysItemDiscountPercent(catalog.clearance(), worldSeed, now);
        List<ShopPayloads.ClearanceItem> clearance = new ArrayList<>();
        // Ids from todaysClearance are already filtered to entries present in the catalog, so the
        // price lookup below always finds an entry.
        ClearancePicks picks = todaysClearance(server, catalog);
        for (String id : picks.itemIds()) {
            clearance.add(new ShopPayloads.ClearanceItem(id,
                    ShopClearance.discountedPrice(catalog.entries().get(id).price(), itemDiscount)));
        }
        List<ShopPayloads.ClearanceSetItem> clearanceSet = new ArrayList<>();
        String todaysSet = picks.setGroup();
        // The set card appears only when a stored set survived the eligibility filter. Its total
        // comes from clearanceSetTotal, the same helper handleBuyBundle uses to compute a
        // clearance-set charge.
        if (todaysSet != null) {
            int setDiscount = ShopClearance.todaysSetDiscountPercent(catalog.clearance(), worldSeed, now);
            List<ShopEntry> members = membersOf(catalog, todaysSet);
            List<ShopPayloads.ClearanceItem> pieces = clearancePieces(members, setDiscount);
            clearanceSet.add(new ShopPayloads.ClearanceSetItem(todaysSet,
                    clearanceSetTotal(members, setDiscount), pieces));
        }
        // Colour ranges are flattened into payload records in the catalog map's iteration order.
        List<ShopPayloads.GroupColor> groupColors = new ArrayList<>();
        catalog.groupColors().forEach((group, colour) ->
                groupColors.add(new ShopPayloads.GroupColor(group, colour.from(), colour.to())));
        return new ShopPayloads.Specials(catalog.featured(), clearance, clearanceSet,
                ShopClearance.nextResetMillis(now),
                groupColors, bundlePricesFor(catalog, side), dailyEntriesFor(server, catalog, side));
    }

    /** Entries from today's daily-shop selection that the side may buy. */
    private static List<ShopPayloads.Entry> dailyEntriesFor(MinecraftServer server,
            ShopCatalog.Snapshot catalog, FaithSide side) {
        // Selecting through todaysDailySelection means building this block can itself trigger the
        // day's roll if the history asks for one.
        ShopDailyShop.Selection todays = todaysDailySelection(server, catalog);
        ShopData data = ShopData.get(server);
        List<ShopPayloads.Entry> out = new ArrayList<>();
        for (ShopEntry entry : catalog.entries().values()) {
            if (!entry.availableTo(side)) continue;
            // Loose entries (empty group) are matched by id, grouped ones by their group name. A
            // set is therefore listed whole or not at all. The same rule gates purchases in
            // dailyPoolAllowsToday.
            boolean today = entry.group().isEmpty()
                    ? todays.hasItem(entry.id())
                    : todays.hasSet(entry.group());
            if (today) {
                out.add(new ShopPayloads.Entry(entry.id(), entry.name(), entry.category(),
                        entry.group(), entry.price(),
                        entry.give().stream().map(class_1799::method_7972).toList(), stockLeft(entry, data)));
            }
        }
        return out;
    }

    /** Rotation gate for purchases: daily-pool members only sell on their
     *  day; everything else is always available. */
    private static boolean dailyPoolAllowsToday(ShopEntry entry, ShopCatalog.Snapshot catalog,
            MinecraftServer server) {
        // Entries outside the pool pass immediately, without reading or rolling the daily history.
        if (!ShopDailyShop.isInDailyPool(entry, catalog)) return true;
        ShopDailyShop.Selection todays = todaysDailySelection(server, catalog);
        return entry.group().isEmpty() ? todays.hasItem(entry.id()) : todays.hasSet(entry.group());
    }

    /** Today's daily-shop selection — rolls now when the persisted history
     *  needs a roll for today's real day. */
    public static ShopDailyShop.Selection todaysDailySelection(MinecraftServer server,
            ShopCatalog.Snapshot catalog) {
        // The day index comes from the wall clock, not the game world, so it advances even while
        // the server is idle or stopped.
        long naturalDay = ShopClearance.dayIndex(System.currentTimeMillis());
        ShopDailyHistory history = ShopDailyHistory.get(server);
        // needsRoll decides whether today already has a recorded draw; only then are the stored
        // picks returned unchanged.
        if (history.needsRoll(naturalDay)) return rollDaily(server, catalog, naturalDay);
        return history.currentPicks();
    }

    /** Today's clearance picks, rolled and persisted on the day's first
     *  observation. Every read filters the stored picks against the current
     *  catalog, so a pick that is no longer eligible is not offered. */
    private static ClearancePicks todaysClearance(MinecraftServer server, ShopCatalog.Snapshot catalog) {
        long now = System.currentTimeMillis();
        long naturalDay = ShopClearance.dayIndex(now);
        ShopClearanceState state = ShopClearanceState.get(server);
        // The configured pick count is passed along with the day, so the state decides on both
        // whether the stored picks are still usable.
        if (state.needsRoll(naturalDay, catalog.clearance().count)) {
            long worldSeed = server.method_30002().method_8412();
            // Items and set are drawn from the world seed and current time, then persisted
            // together under today's index.
            state.record(naturalDay, catalog.clearance().count,
                    ShopClearance.currentSelection(catalog, worldSeed, now),
                    ShopClearance.currentClearanceSet(catalog, worldSeed, now));
        }
        // An empty stored group means no set was picked today.
        String frozenSet = state.setGroup().isEmpty() ? null : state.setGroup();
        // A stored set that is no longer eligible is dropped.
        String setGroup = frozenSet != null && ShopClearance.isEligibleSet(catalog, frozenSet)
                ? frozenSet : null;
        List<String> itemIds = new ArrayList<>();
        for (String id : state.itemIds()) {
            ShopEntry entry = catalog.entries().get(id);
            // Items are checked against the stored set, not the filtered setGroup. This still
            // holds when that set was just dropped as ineligible.
            if (entry != null && ShopClearance.isEligibleItem(entry, catalog, frozenSet)) {
                itemIds.add(id);
            }
        }
        return new ClearancePicks(itemIds, setGroup);
    }

    /** Forces a fresh daily-shop draw for today and returns it. */
    public static ShopDailyShop.Selection rerollDaily(MinecraftServer server, ShopCatalog.Snapshot catalog) {
        return rollDaily(server, catalog, ShopClearance.dayIndex(System.currentTimeMillis()));
    }

    /** Draws a selection at a draw index ahead of both the recorded history
     *  and the natural day, and records it under {@code naturalDay}. */
    private static ShopDailyShop.Selection rollDaily(MinecraftServer server,
            ShopCatalog.Snapshot catalog, long naturalDay) {
        ShopDailyHistory history = ShopDailyHistory.get(server);
        // The draw index moves strictly past the last recorded draw. With history at 500 and a
        // reroll on natural day 500, the draw uses 501. On a fresh day 501 with history at 500 it
        // is also 501. Either way the result is recorded under the natural day.
        long drawIndex = Math.max(naturalDay, history.currentIndex() + 1);
        // The history's recent sets and items for this draw index are handed to the draw along
        // with the seed.
        ShopDailyShop.Selection picks = ShopDailyShop.forDrawIndex(catalog,
                server.method_30002().method_8412(), drawIndex,
                history.recentSets(drawIndex), history.recentItems(drawIndex));
        history.record(drawIndex, naturalDay, picks.setGroups(), picks.itemIds());
        return picks;
    }

    /** Per-group bundle price so the GUI can mark bundle-eligible cards.
     *  Only enabled members count; groups with fewer than two of them or
     *  with a member locked to another team get no price. */
    private static List<ShopPayloads.BundlePrice> bundlePricesFor(ShopCatalog.Snapshot catalog, FaithSide side) {
        // LinkedHashMap keeps groups in the order their first member appears in the catalog, so
        // the price list follows catalog order.
        Map<String, List<ShopEntry>> byGroup = new LinkedHashMap<>();
        for (ShopEntry e : catalog.entries().values()) {
            if (e.enabled() && !e.group().isEmpty()) {
                byGroup.computeIfAbsent(e.group(), g -> new ArrayList<>()).add(e);
            }
        }
        List<ShopPayloads.BundlePrice> out = new ArrayList<>();
        for (var group : byGroup.entrySet()) {
            List<ShopEntry> members = group.getValue();
            // A one-member group is not a bundle. These filters match handleBuyBundle's, so only
            // the bundles priced here can be bought.
            if (members.size() < 2) continue;
            if (members.stream().anyMatch(e -> !e.availableTo(side))) continue;
            // The sum runs over full catalog prices; the bundle discount is applied once to the
            // total.
            long sum = members.stream().mapToLong(ShopEntry::price).sum();
            out.add(new ShopPayloads.BundlePrice(group.getKey(), bundlePrice(sum, catalog.bundle())));
        }
        return out;
    }


    /** All catalog entries of the group, in catalog order. */
    private static List<ShopEntry> membersOf(ShopCatalog.Snapshot catalog, String group) {
        List<ShopEntry> members = new ArrayList<>();
        for (ShopEntry e : catalog.entries().values()) {
            if (e.group().equals(group)) members.add(e);
        }
        return members;
    }

    /** Clearance pieces with their discounted per-member prices. */
    private static List<ShopPayloads.ClearanceItem> clearancePieces(
            List<ShopEntry> members, int setDiscount) {
        List<ShopPayloads.ClearanceItem> pieces = new ArrayList<>();
        for (ShopEntry e : members) {
            pieces.add(new ShopPayloads.ClearanceItem(e.id(),
                    ShopClearance.discountedPrice(e.price(), setDiscount)));
        }
        return pieces;
    }

    /**
     * Each piece is discounted and rounded on its own, then summed. The total can therefore differ
     * from discounting the plain sum.
     */
    private static long clearanceSetTotal(List<ShopEntry> members, int setDiscount) {
        long total = 0;
        for (var piece : clearancePieces(members, setDiscount)) total += piece.discountedPrice();
        return total;
    }

    /** Discounted set total: sum of member prices minus cfg percent,
     *  floored at 1 so the charge is never free. */
    private static long bundlePrice(long sum, ShopCatalog.Bundle cfg) {
        // Sum 300 at 10 percent gives 300 * 90 = 27000, then 27000 / 100.0 = 270. At 100 percent
        // the result would be 0, and the floor raises it to 1. The multiplication runs in long
        // before dividing.
        return Math.max(1, Math.round(sum * (100 - cfg.discountPercent) / 100.0));
    }

    private static List<ShopPayloads.Category> categoriesFor(ShopCatalog.Snapshot catalog) {
        return catalog.categories().stream()
                .map(c -> new ShopPayloads.Category(c.id(), c.name())).toList();
    }

    /**
     * Reads the catalog itself rather than taking the caller's snapshot.
     */
    private static List<ShopPayloads.Entry> entriesFor(class_3222 player, FaithSide side) {
        ShopCatalog.Snapshot catalog = ShopCatalog.get();
        ShopData data = ShopData.get(player.method_5682());
        List<ShopPayloads.Entry> entries = new ArrayList<>();
        for (ShopEntry entry : catalog.entries().values()) {
            // Daily-pool members aren't in the regular grid — they ride the
            // specials block, visible on their day only.
            if (entry.availableTo(side) && !ShopDailyShop.isInDailyPool(entry, catalog)) {
                entries.add(new ShopPayloads.Entry(entry.id(), entry.name(), entry.category(),
                        entry.group(), entry.price(),
                        entry.give().stream().map(class_1799::method_7972).toList(),
                        stockLeft(entry, data)));
            }
        }
        return entries;
    }

    /** Staff-only full view of the catalog — includes disabled entries. */
    private static List<ShopAdminPayloads.AdminEntry> adminEntriesFor(MinecraftServer server) {
        ShopData data = ShopData.get(server);
        List<ShopAdminPayloads.AdminEntry> out = new ArrayList<>();
        for (ShopEntry entry : ShopCatalog.get().entries().values()) {
            var base = new ShopPayloads.Entry(entry.id(), entry.name(), entry.category(), entry.group(),
                    entry.price(), entry.give().stream().map(class_1799::method_7972).toList(),
                    stockLeft(entry, data));
            // Team code: 0 means no restriction, 1 means the teams include Acolyte, and 2 covers
            // every other restricted case. An entry listing both sides reports as 1.
            byte team = entry.teams().isEmpty() ? 0
                    : entry.teams().contains(FaithSide.ACOLYTE) ? (byte) 1 : (byte) 2;
            out.add(new ShopAdminPayloads.AdminEntry(base, team, entry.enabled()));
        }
        return out;
    }

    /** Re-sends the full snapshot to every player with a station open. */
    static void publishRefresh(MinecraftServer server) {
        ShopCatalog.Snapshot catalog = ShopCatalog.get();
        // Built at most once per round and shared across admin viewers.
        List<ShopAdminPayloads.AdminEntry> adminSnapshot = null;
        // Iterates over a copy because viewers are removed inside the loop; removing from the
        // HashSet while iterating it directly would throw.
        for (UUID id : new ArrayList<>(VIEWERS)) {
            // The lookup returns null for players no longer online, which the side check below
            // turns into removal.
            class_3222 viewer = server.method_3760().method_14602(id);
            FaithSide side = viewer == null ? null
                    : sideOf(FaithboundComponents.FAITH.get(viewer).getFaith());
            if (side == null) {
                // Offline or now Unchosen: drop from the audience.
                VIEWERS.remove(id);
                continue;
            }
            ServerPlayNetworking.send(viewer, new ShopPayloads.Refresh(
                    categoriesFor(catalog), entriesFor(viewer, side),
                    specials(server, catalog, side)));
            // operators also get the admin listing
            if (viewer.method_5687(2)) {
                // Built lazily, so a round with no admin viewers never builds the admin listing.
                if (adminSnapshot == null) adminSnapshot = adminEntriesFor(server);
                ServerPlayNetworking.send(viewer,
                        new ShopAdminPayloads.AdminSnapshot(adminSnapshot));
                ServerPlayNetworking.send(viewer, ShopAdminService.dailyPoolSnapshot());
            }
        }
    }

    /** Remaining stock: -1 = unlimited, 0 = sold out. */
    private static int stockLeft(ShopEntry entry, ShopData data) {
        // Negative configured stock means unlimited and reports -1. Otherwise sales are subtracted
        // and the result floored at 0: stock 5 with 7 sold reports 0, not -2.
        return entry.stock() < 0 ? -1 : Math.max(0, entry.stock() - data.soldOf(entry.id()));
    }

    private static void handleBuy(class_3222 player, ShopPayloads.Buy request) {
        MinecraftServer server = player.method_5682();
        ShopCatalog.Snapshot catalog = ShopCatalog.get();
        String entryId = request.entryId();

        Integer last = LAST_BUY_TICK.get(player.method_5667());
        int now = server.method_3780();
        // With a cooldown of 10, a last buy at tick 100 and a new request at 105 is dropped
        // silently, with no Result sent. A request at 110 proceeds.
        if (last != null && now - last < catalog.settings().buyCooldownTicks) return;
        LAST_BUY_TICK.put(player.method_5667(), now);

        FaithSide side = sideOf(FaithboundComponents.FAITH.get(player).getFaith());
        if (side == null) { fail(player, entryId, "faithbound.shop.unchosen"); return; }

        double reach = catalog.settings().reachBlocks;
        // Squared distance is compared with the squared reach, so reach 6 allows up to 36. The
        // position must also still hold a ShopStallBlock, so a broken stall refuses the buy.
        if (player.method_5707(request.shop().method_46558()) > reach * reach
                || !(player.method_51469().method_8320(request.shop()).method_26204() instanceof ShopStallBlock)) {
            fail(player, entryId, "faithbound.shop.too_far");
            return;
        }

        ShopEntry entry = catalog.entries().get(entryId);
        // Missing and disabled entries both get the same unknown refusal, as do off-day pool
        // members below, so the client cannot tell these cases apart.
        if (entry == null || !entry.enabled()) { fail(player, entryId, "faithbound.shop.unknown"); return; }
        if (!entry.availableTo(side)) { fail(player, entryId, "faithbound.shop.wrong_team"); return; }
        // Daily-pool members sell only on their day.
        if (!dailyPoolAllowsToday(entry, catalog, server)) {
            fail(player, entryId, "faithbound.shop.unknown");
            return;
        }
        // A clearance buy charges the discounted price, but only for today's
        // server-side pick. Other entries keep full price.
        long chargePrice = entry.price();
        if (request.viaClearance()) {
            // The clearance flag is only honoured for today's filtered server-side picks; a stale
            // client card is refused rather than charged full price.
            if (!todaysClearance(server, catalog).itemIds().contains(entryId)) {
                fail(player, entryId, "faithbound.shop.unknown"); // not today's pick
                return;
            }
            int discount = ShopClearance.todaysItemDiscountPercent(catalog.clearance(),
                    server.method_30002().method_8412(), System.currentTimeMillis());
            chargePrice = ShopClearance.discountedPrice(entry.price(), discount);
        }
        // The price the player confirmed must still be what it costs.
        if (request.expectedPrice() != chargePrice) {
            ServerPlayNetworking.send(player,
                    new ShopPayloads.Result(false, "faithbound.shop.price_changed",
                            List.of(Long.toString(chargePrice)), entryId));
            // push a fresh snapshot right behind the refusal
            ServerPlayNetworking.send(player, new ShopPayloads.Refresh(
                    categoriesFor(catalog), entriesFor(player, side),
                    specials(server, catalog, side)));
            return;
        }
        ShopData data = ShopData.get(server);
        // Stock is checked after the price gate, so a player whose price is outdated gets the
        // price refusal even for a sold-out entry.
        if (stockLeft(entry, data) == 0) {
            fail(player, entryId, "faithbound.shop.sold_out");
            return;
        }
        // The balance belongs to the whole side, not to the player, so any member of the side
        // spends from the same pool.
        FaithTally tally = FaithTally.get(server);
        if (tally.spendable(side) < chargePrice) {
            ServerPlayNetworking.send(player, new ShopPayloads.Result(
                    false, "faithbound.shop.cant_afford",
                    List.of(Long.toString(chargePrice), Long.toString(tally.spendable(side))), entryId));
            return;
        }
        // Dry-run before charging: all items fit, or nothing is bought.
        if (!fits(player.method_31548(), entry.give())) {
            fail(player, entryId, "faithbound.shop.no_space");
            return;
        }
        // trySpend is the authoritative charge. The spendable check above only supplies the
        // detailed numbers for the usual refusal, and this branch catches a balance that changed
        // between the two.
        if (!tally.trySpend(server, side, chargePrice)) {
            fail(player, entryId, "faithbound.shop.cant_afford"); // raced the balance
            return;
        }
        // Stacks from the catalog entry are not given directly; each give passes through the same
        // call used elsewhere for client payloads. Any part the insert leaves non-empty goes to
        // the fallback call.
        for (class_1799 stack : entry.give()) {
            class_1799 give = stack.method_7972();
            if (!player.method_31548().method_7394(give) && !give.method_7960()) {
                player.method_7328(give, false); // fallback if the inventory rejects the rest
            }
        }

        // The purchase log keeps at most purchaseLogSize entries, as configured in the catalog
        // settings.
        data.record(new ShopData.Purchase(player.method_5667(), player.method_7334().getName(),
                entry.id(), side, chargePrice, System.currentTimeMillis()),
                catalog.settings().purchaseLogSize);
        FaithboundAdvancements.onShopPurchase(player, chargePrice);
        Faithbound.LOGGER.info("[shop] {} ({}) bought '{}' for {}{} — {} now has {}",
                player.method_7334().getName(), side.getId(), entry.id(), chargePrice,
                request.viaClearance() ? " (clearance)" : "",
                side.getId(), tally.spendable(side));

        ServerPlayNetworking.send(player, new ShopPayloads.Result(
                true, "faithbound.shop.bought", List.of(), entryId));
        // Only limited entries broadcast a stock update, and it goes to every online player, not
        // just the viewers.
        if (entry.stock() >= 0) {
            // stock decrement reaches every online player immediately
            ShopPayloads.Stock stock = new ShopPayloads.Stock(entry.id(), stockLeft(entry, data));
            for (class_3222 online : server.method_3760().method_14571()) {
                ServerPlayNetworking.send(online, stock);
            }
        }
    }

    /**
     * Sends a refusal with no message arguments; the entry id lets the client tie the result to
     * its card.
     */
    private static void fail(class_3222 player, String entryId, String messageKey) {
        ServerPlayNetworking.send(player,
                new ShopPayloads.Result(false, messageKey, List.of(), entryId));
    }

    /**
     * Follows handleBuy step for step, but for every enabled member of one group, charged as a
     * single lot.
     */
    private static void handleBuyBundle(class_3222 player, ShopPayloads.BuyBundle request) {
        MinecraftServer server = player.method_5682();
        ShopCatalog.Snapshot catalog = ShopCatalog.get();
        String group = request.group();

        Integer last = LAST_BUY_TICK.get(player.method_5667());
        int now = server.method_3780();
        if (last != null && now - last < catalog.settings().buyCooldownTicks) return;
        LAST_BUY_TICK.put(player.method_5667(), now);

        FaithSide side = sideOf(FaithboundComponents.FAITH.get(player).getFaith());
        if (side == null) { failBundle(player, group, "faithbound.shop.unchosen"); return; }

        double reach = catalog.settings().reachBlocks;
        if (player.method_5707(request.shop().method_46558()) > reach * reach
                || !(player.method_51469().method_8320(request.shop()).method_26204() instanceof ShopStallBlock)) {
            failBundle(player, group, "faithbound.shop.too_far");
            return;
        }

        // Loose entries all share the empty group, so without this check an empty name would
        // bundle every loose entry together.
        if (group.isEmpty()) {
            failBundle(player, group, "faithbound.shop.unknown");
            return;
        }
        // Disabled members are left out of the lot, matching bundlePricesFor, so a disabled piece
        // is neither charged for nor given.
        List<ShopEntry> members = new ArrayList<>();
        for (ShopEntry e : catalog.entries().values()) {
            if (e.enabled() && e.group().equals(group)) members.add(e);
        }
        if (members.size() < 2 || members.stream().anyMatch(e -> !e.availableTo(side))) {
            failBundle(player, group, "faithbound.shop.unknown");
            return;
        }

        long worldSeed = server.method_30002().method_8412();
        long nowMillis = System.currentTimeMillis();
        // A clearance set must be the set on clearance today; any other
        // bundle must pass the daily-pool gate.
        if (request.viaClearance()) {
            // The clearance set is compared with today's filtered set group, which is null when no
            // set is eligible, so any group fails then.
            if (!group.equals(todaysClearance(server, catalog).setGroup())) {
                failBundle(player, group, "faithbound.shop.unknown");
                return;
            }
        } else if (!dailyPoolAllowsToday(members.get(0), catalog, server)) {
            failBundle(player, group, "faithbound.shop.unknown");
            return;
        }
        // A single sold-out member refuses the whole lot, before anything is charged.
        ShopData data = ShopData.get(server);
        // Every member's stock is checked up front so a partial lot is never sold.
        if (members.stream().anyMatch(e -> stockLeft(e, data) == 0)) {
            failBundle(player, group, "faithbound.shop.sold_out");
            return;
        }
        long sum = members.stream().mapToLong(ShopEntry::price).sum();
        // A clearance buy charges the per-piece discounted total shown on the clearance card;
        // otherwise the bundle discount applies to the plain sum.
        long chargePrice = request.viaClearance()
                ? clearanceSetTotal(members, ShopClearance.todaysSetDiscountPercent(
                        catalog.clearance(), worldSeed, nowMillis))
                : bundlePrice(sum, catalog.bundle());
        // The price the player confirmed must still be the price on sale.
        if (request.expectedPrice() != chargePrice) {
            ServerPlayNetworking.send(player,
                    new ShopPayloads.BundleResult(false, "faithbound.shop.price_changed",
                            List.of(Long.toString(chargePrice)), group));
            // same fresh-snapshot push as the single-buy refusal
            ServerPlayNetworking.send(player, new ShopPayloads.Refresh(
                    categoriesFor(catalog), entriesFor(player, side),
                    specials(server, catalog, side)));
            return;
        }

        FaithTally tally = FaithTally.get(server);
        if (tally.spendable(side) < chargePrice) {
            ServerPlayNetworking.send(player, new ShopPayloads.BundleResult(
                    false, "faithbound.shop.cant_afford",
                    List.of(Long.toString(chargePrice), Long.toString(tally.spendable(side))), group));
            return;
        }
        // Dry-run the whole lot before charging — all or nothing.
        List<class_1799> allGive = new ArrayList<>();
        members.forEach(e -> allGive.addAll(e.give()));
        if (!fits(player.method_31548(), allGive)) {
            failBundle(player, group, "faithbound.shop.no_space");
            return;
        }
        if (!tally.trySpend(server, side, chargePrice)) {
            failBundle(player, group, "faithbound.shop.cant_afford"); // raced the balance
            return;
        }
        for (class_1799 stack : allGive) {
            class_1799 give = stack.method_7972();
            if (!player.method_31548().method_7394(give) && !give.method_7960()) {
                player.method_7328(give, false);
            }
        }
        // Sales are counted per member, so each limited member loses one unit of stock. The log
        // records one line under a prefixed group id instead of one line per member.
        for (ShopEntry member : members) data.incrementSold(member.id());
        String logId = (request.viaClearance() ? "clearance_set:" : "bundle:") + group;
        data.record(new ShopData.Purchase(player.method_5667(), player.method_7334().getName(),
                logId, side, chargePrice, System.currentTimeMillis()), catalog.settings().purchaseLogSize);
        FaithboundAdvancements.onShopPurchase(player, chargePrice);
        Faithbound.LOGGER.info("[shop] {} ({}) bought the whole '{}' set for {}{} — {} now has {}",
                player.method_7334().getName(), side.getId(), group, chargePrice,
                request.viaClearance() ? " (clearance)" : "",
                side.getId(), tally.spendable(side));

        ServerPlayNetworking.send(player, new ShopPayloads.BundleResult(
                true, request.viaClearance() ? "faithbound.shop.bought_bundle_clearance"
                        : "faithbound.shop.bought_bundle", List.of(), group));
        // As in single buys, only limited members broadcast, each as its own Stock update to every
        // online player.
        for (ShopEntry member : members) {
            if (member.stock() >= 0) {
                ShopPayloads.Stock stock = new ShopPayloads.Stock(member.id(), stockLeft(member, data));
                for (class_3222 online : server.method_3760().method_14571()) {
                    ServerPlayNetworking.send(online, stock);
                }
            }
        }
    }

    /**
     * Bundle counterpart of fail; results are keyed by group, not by entry id.
     */
    private static void failBundle(class_3222 player, String group, String messageKey) {
        ServerPlayNetworking.send(player,
                new ShopPayloads.BundleResult(false, messageKey, List.of(), group));
    }

    /** Simulates inserting the stacks into a copy of the main inventory;
     *  stacks merge the way the real inventory will, so a yes here means
     *  the give truly lands. */
    private static boolean fits(class_1661 inventory, List<class_1799> stacks) {
        // The simulation runs on a separate list built from the main slot list, so the real
        // inventory is untouched until the give loop.
        List<class_1799> sim = new ArrayList<>(inventory.field_7547.size());
        for (class_1799 existing : inventory.field_7547) sim.add(existing.method_7972());
        for (class_1799 give : stacks) {
            class_1799 rest = give.method_7972();
            // First pass tops up non-empty slots holding the same item that are below their
            // maximum, moving only what fits in each.
            for (class_1799 slot : sim) {
                if (rest.method_7960()) break;
                if (!slot.method_7960() && class_1799.method_31577(slot, rest)
                        && slot.method_7947() < slot.method_7914()) {
                    int move = Math.min(rest.method_7947(), slot.method_7914() - slot.method_7947());
                    slot.method_7933(move);
                    rest.method_7934(move);
                }
            }
            // Second pass fills empty slots, at most one full stack per slot. For example, 100 of
            // an item with a maximum of 64 and no partial stacks takes 64 in one empty slot and 36
            // in the next.
            for (int i = 0; i < sim.size() && !rest.method_7960(); i++) {
                if (sim.get(i).method_7960()) {
                    int move = Math.min(rest.method_7947(), rest.method_7914());
                    sim.set(i, rest.method_46651(move));
                    rest.method_7934(move);
                }
            }
            // Placements from earlier stacks stay in the simulation, so later stacks see the space
            // they already used. Any leftover makes the whole give fail.
            if (!rest.method_7960()) return false; // all items fit, or none are given
        }
        return true;
    }

    /** Today's two discount picks — clearance items and the clearance set
     *  (null setGroup = no eligible set today). */
    private record ClearancePicks(List<String> itemIds, String setGroup) {}
}
