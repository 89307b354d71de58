/*
 * Registers the prayer packets and their receivers, then serves the wall from the server. open()
 * answers a block use with one Open packet and records the reader in VIEWERS under that wall.
 * More, Submit and Delete requests ignore the client's word on the wall: they re-derive it from
 * the block at the sent position and check reach and rights before reading or changing
 * PrayerWalls. An accepted post or removal is pushed to the other players viewing the same wall.
 * VIEWERS and LAST_WRITE are static maps keyed by player UUID and shared by all handlers, and
 * packets can only travel after register() has set up their types.
 */
package kya.faithbound.prayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kya.faithbound.Faithbound;
import kya.faithbound.advancement.FaithboundAdvancements;
import kya.faithbound.config.FaithboundPrayerConfig;
import kya.faithbound.config.FaithboundPrayerConfigManager;
import kya.faithbound.faith.FaithSide;
import kya.faithbound.faith.FaithboundComponents;
import kya.faithbound.network.PrayerPayloads;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3544;
import net.minecraft.server.MinecraftServer;

/**
 * Server side of the prayer wall: opens the wall for a reader (side, rights, first page
 * and ui settings in one packet), pages history, posts within reach and after a
 * per-player cooldown, and lets moderators erase prayers.
 */
public final class PrayerService {
    /**
     * Which wall each player has open. It is set by open(), cleared on Closed or disconnect, and
     * pruned in broadcastAdded when the player is no longer found. It decides who receives Added
     * and Removed pushes.
     */
    private static final Map<UUID, FaithSide> VIEWERS = new HashMap<>();
    /**
     * World time of each player's last accepted prayer. Only successful posts write it, so
     * rejected attempts never restart the cooldown. It is cleared on disconnect, so reconnecting
     * resets the cooldown.
     */
    private static final Map<UUID, Long> LAST_WRITE = new HashMap<>();

    private PrayerService() {
    }

    public static void register() {
        // Load the prayer config once up front.
        FaithboundPrayerConfigManager.get();
        // The five server-to-client types are registered here and the four client-to-server types
        // below, all before the receivers that decode them.
        PayloadTypeRegistry.playS2C().register(PrayerPayloads.Open.TYPE, PrayerPayloads.Open.CODEC);
        PayloadTypeRegistry.playS2C().register(PrayerPayloads.Page.TYPE, PrayerPayloads.Page.CODEC);
        PayloadTypeRegistry.playS2C().register(PrayerPayloads.Result.TYPE, PrayerPayloads.Result.CODEC);
        PayloadTypeRegistry.playS2C().register(PrayerPayloads.Added.TYPE, PrayerPayloads.Added.CODEC);
        PayloadTypeRegistry.playS2C().register(PrayerPayloads.Removed.TYPE, PrayerPayloads.Removed.CODEC);
        PayloadTypeRegistry.playC2S().register(PrayerPayloads.More.TYPE, PrayerPayloads.More.CODEC);
        PayloadTypeRegistry.playC2S().register(PrayerPayloads.Submit.TYPE, PrayerPayloads.Submit.CODEC);
        PayloadTypeRegistry.playC2S().register(PrayerPayloads.Delete.TYPE, PrayerPayloads.Delete.CODEC);
        PayloadTypeRegistry.playC2S().register(PrayerPayloads.Closed.TYPE, PrayerPayloads.Closed.CODEC);

        // Each receiver only passes the sending player and the packet to a handler, and every
        // handler re-checks the wall, reach and rights itself.
        ServerPlayNetworking.registerGlobalReceiver(PrayerPayloads.More.TYPE,
                (p, ctx) -> handleMore(ctx.player(), p));
        ServerPlayNetworking.registerGlobalReceiver(PrayerPayloads.Submit.TYPE,
                (p, ctx) -> handleSubmit(ctx.player(), p));
        ServerPlayNetworking.registerGlobalReceiver(PrayerPayloads.Delete.TYPE,
                (p, ctx) -> handleDelete(ctx.player(), p));
        // Closing the screen forgets the viewer but keeps the cooldown stamp.
        ServerPlayNetworking.registerGlobalReceiver(PrayerPayloads.Closed.TYPE,
                (p, ctx) -> VIEWERS.remove(ctx.player().method_5667()));
        // Both maps drop the departing player, so neither grows with players who have left.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            VIEWERS.remove(handler.method_32311().method_5667());
            LAST_WRITE.remove(handler.method_32311().method_5667());
        });
    }

    /**
     * The side a player stands for, read from the faith component; null for the unchosen.
     */
    private static FaithSide sideOf(class_3222 player) {
        // UNCHOSEN maps to null. Null never equals a real wall, so canRead and canWrite fail for
        // such players unless the moderator check passes.
        return switch (FaithboundComponents.FAITH.get(player).getFaith()) {
            case ACOLYTE -> FaithSide.ACOLYTE;
            case FORSAKEN -> FaithSide.FORSAKEN;
            case UNCHOSEN -> null;
        };
    }

    static boolean isModerator(class_3222 player) {
        // Moderator status rests on this single check with argument 2, and it gates reading every
        // wall, deleting prayers and seeing anonymous authors.
        return player.method_5687(2);
    }

    /** Read rights: your own side's wall, or any wall for a moderator. */
    static boolean canRead(class_3222 player, FaithSide wall) {
        return sideOf(player) == wall || isModerator(player);
    }

    /** Write rights: your own side's wall only. */
    static boolean canWrite(class_3222 player, FaithSide wall) {
        return sideOf(player) == wall;
    }

    /**
     * Which prayer wall the request's position points at, re-read from the block that
     * actually stands there — a client can claim any wall, the world gets the last word.
     */
    private static FaithSide wallAt(class_3222 player, class_2338 pos) {
        // When this first check on the world fails, the block is never read and the request counts
        // as pointing at no wall.
        if (!player.method_37908().method_8477(pos)) {
            return null;
        }
        var state = player.method_37908().method_8320(pos);
        // Any other block yields null, which every handler rejects.
        return state.method_26204() instanceof PrayerWallBlock wall ? wall.getSide() : null;
    }

    private static boolean inReach(class_3222 player, class_2338 pos) {
        double reach = FaithboundPrayerConfigManager.get().reachBlocks;
        // Compares against reach squared, so no square root is taken. For example, reachBlocks 5
        // admits a squared distance of up to 25.
        return player.method_5707(pos.method_46558()) <= reach * reach;
    }

    /**
     * The opening frame: the wall's rights, one page of history and every reading
     * parameter in a single packet.
     */
    public static void open(class_3222 player, class_2338 pos, FaithSide wall) {
        // A refused reader gets a message whose key depends on whether they have chosen a side,
        // with the wall's name passed as its argument.
        if (!canRead(player, wall)) {
            player.method_7353(class_2561.method_43469(
                    sideOf(player) == null ? "faithbound.prayer.unchosen" : "faithbound.prayer.wrong_faith",
                    class_2561.method_43471(wall.getTranslationKey())), true);
            return;
        }
        FaithboundPrayerConfig cfg = FaithboundPrayerConfigManager.get();
        PrayerWalls data = PrayerWalls.get(player.method_5682());
        boolean moderator = isModerator(player);
        List<PrayerPayloads.Entry> page = new ArrayList<>();
        // Long.MAX_VALUE as the bound lets every stored id qualify, so the first page is the
        // wall's newest prayers.
        for (PrayerWalls.Prayer p : data.newest(wall, Long.MAX_VALUE, pageSize(cfg))) {
            page.add(entry(p, moderator));
        }
        // Only the title effect depends on the wall's side; all other settings come straight from
        // the shared config.
        PrayerPayloads.Ui ui = new PrayerPayloads.Ui(cfg.textAnimatorEnabled,
                wall == FaithSide.ACOLYTE ? cfg.acolyteTitleEffect : cfg.forsakenTitleEffect,
                cfg.anonymousEffect, cfg.signatureEffect, cfg.maxLength, cfg.maxLines,
                cfg.panelWidth, cfg.panelHeight, cfg.scrollStep);
        // The count is the wall's total rather than the page size, so the client can tell whether
        // older pages remain.
        ServerPlayNetworking.send(player,
                new PrayerPayloads.Open(pos, wall, canWrite(player, wall), moderator, ui, data.count(wall), page));
        // The viewer is recorded only after a successful open, so refused players never receive
        // pushes.
        VIEWERS.put(player.method_5667(), wall);
    }

    private static int pageSize(FaithboundPrayerConfig cfg) {
        // Clamps the configured size to 10..100: 5 becomes 10, 250 becomes 100, and 40 stays 40.
        return Math.max(10, Math.min(100, cfg.pageSize));
    }

    private static void handleMore(class_3222 player, PrayerPayloads.More request) {
        FaithSide wall = wallAt(player, request.wall());
        // Bad requests are dropped silently here, whereas handleSubmit answers with a Result.
        if (wall == null || !canRead(player, wall) || !inReach(player, request.wall())) {
            return;
        }
        PrayerWalls data = PrayerWalls.get(player.method_5682());
        boolean moderator = isModerator(player);
        List<PrayerPayloads.Entry> older = new ArrayList<>();
        // beforeId is the oldest id the client already holds. With ids 1..30, beforeId 21 and a
        // page size of 10, the reply holds 20 down to 11.
        for (PrayerWalls.Prayer p : data.newest(wall, request.beforeId(), pageSize(FaithboundPrayerConfigManager.get()))) {
            older.add(entry(p, moderator));
        }
        ServerPlayNetworking.send(player, new PrayerPayloads.Page(data.count(wall), older));
    }

    /**
     * The wire form of a prayer. Anonymous prayers travel without the author's name,
     * except to moderators, who still receive it.
     */
    static PrayerPayloads.Entry entry(PrayerWalls.Prayer p, boolean moderator) {
        // The name is blanked for non-moderators while the anonymous flag still travels, so the
        // client can mark the prayer as anonymous.
        String shown = p.anonymous() && !moderator ? "" : p.authorName();
        return new PrayerPayloads.Entry(p.id(), shown, p.anonymous(), p.text(), p.time());
    }

    private static void handleSubmit(class_3222 player, PrayerPayloads.Submit request) {
        FaithSide wall = wallAt(player, request.wall());
        // A missing wall and too much distance both answer with the same too_far key.
        if (wall == null || !inReach(player, request.wall())) {
            result(player, false, "faithbound.prayer.too_far");
            return;
        }
        if (!canWrite(player, wall)) {
            result(player, false, "faithbound.prayer.cannot_write");
            return;
        }
        FaithboundPrayerConfig cfg = FaithboundPrayerConfigManager.get();
        long now = player.method_51469().method_8510();
        Long last = LAST_WRITE.get(player.method_5667());
        // A cooldown of 0 or less disables the check. With 30 seconds the limit is 600; if last is
        // 1000, a post at now 1500 is refused and one at 1600 passes.
        if (last != null && cfg.cooldownSeconds > 0 && now - last < cfg.cooldownSeconds * 20L) {
            result(player, false, "faithbound.prayer.too_soon");
            return;
        }
        // The cleaned text is what gets stored, so the length and line limits hold on the server
        // whatever the client sent.
        String text = clean(request.text(), cfg.maxLength, cfg.maxLines);
        if (text.isEmpty()) {
            result(player, false, "faithbound.prayer.empty");
            return;
        }
        // The stamp is written only after every check has passed.
        LAST_WRITE.put(player.method_5667(), now);
        MinecraftServer server = player.method_5682();
        PrayerWalls data = PrayerWalls.get(server);
        // The real name is stored even for anonymous prayers; entry() decides per reader whether
        // it is shown.
        PrayerWalls.Prayer prayer = data.add(wall, player.method_5667(), player.method_7334().getName(),
                text, request.anonymous());
        FaithboundAdvancements.onPrayerWritten(player);
        Faithbound.LOGGER.info("[prayer] {} left prayer #{} at the {} wall{}", player.method_7334().getName(),
                prayer.id(), wall.getId(), request.anonymous() ? " (anonymously)" : "");
        result(player, true, "faithbound.prayer.left");
        // The broadcast goes out after the writer's Result, and it also reaches the writer if they
        // still view this wall.
        broadcastAdded(server, wall, prayer, data.count(wall));
    }

    /**
     * Keeps newlines and allowed chat characters only, dropping '<' and '>'; trims trailing
     * whitespace on each line, collapses runs of blank lines, drops leading and trailing
     * blank lines and caps the line count and length. What is left is what is signed.
     */
    static String clean(String raw, int maxLength, int maxLines) {
        StringBuilder kept = new StringBuilder(raw.length());
        // CRLF is replaced first and lone CR second, so "a\r\nb" becomes one line break rather
        // than two.
        String unified = raw.replace("\r\n", "\n").replace('\r', '\n');
        for (int i = 0; i < unified.length(); i++) {
            char c = unified.charAt(i);
            // && binds tighter than ||, so a newline is always kept, while any other character
            // must be allowed and must not be an angle bracket.
            if (c == '\n' || class_3544.method_57175(c) && c != '<' && c != '>') {
                kept.append(c);
            }
        }
        List<String> lines = new ArrayList<>();
        // Starting as if a blank line came before drops leading blank lines, and each run of blank
        // lines collapses to one.
        boolean lastBlank = true;
        // The -1 limit keeps trailing empty pieces; the loop below then removes the single blank
        // that can survive at the end.
        for (String line : kept.toString().split("\n", -1)) {
            String trimmed = line.stripTrailing();
            boolean blank = trimmed.isBlank();
            if (blank && lastBlank) {
                continue;
            }
            lines.add(blank ? "" : trimmed);
            lastBlank = blank;
        }
        while (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        // A maxLines of 0 or less is treated as 1.
        if (lines.size() > Math.max(1, maxLines)) {
            lines = new ArrayList<>(lines.subList(0, Math.max(1, maxLines)));
        }
        // Lines were only stripped at the end, so this removes leading spaces from the first line.
        String joined = String.join("\n", lines).stripLeading();
        if (joined.length() > Math.max(1, maxLength)) {
            // The text is cut and then stripped so it never ends in a space or a break. For
            // example, "hello the world" with maxLength 10 becomes "hello the".
            joined = joined.substring(0, Math.max(1, maxLength)).stripTrailing();
        }
        return joined;
    }

    private static void result(class_3222 player, boolean success, String key) {
        ServerPlayNetworking.send(player, new PrayerPayloads.Result(success, key));
    }

    private static void handleDelete(class_3222 player, PrayerPayloads.Delete request) {
        FaithSide wall = wallAt(player, request.wall());
        // Deletes from non-moderators are ignored without a reply.
        if (!isModerator(player) || wall == null || !inReach(player, request.wall())) {
            return;
        }
        PrayerWalls data = PrayerWalls.get(player.method_5682());
        PrayerWalls.Located found = data.find(request.id());
        // The prayer must belong to the wall at the sent position, so an id from the other wall is
        // rejected.
        if (found == null || found.side() != wall) {
            return;
        }
        remove(player.method_5682(), request.id(), player.method_7334().getName());
    }

    /**
     * Removes a prayer from its wall and logs who removed it. The matching
     * {@link PrayerPayloads.Removed} goes only to players holding that wall open.
     */
    public static PrayerWalls.Located remove(MinecraftServer server, long id, String by) {
        PrayerWalls data = PrayerWalls.get(server);
        // Returns null for an unknown id, in which case nothing is logged or sent.
        PrayerWalls.Located removed = data.remove(id);
        if (removed == null) {
            return null;
        }
        Faithbound.LOGGER.info("[prayer] {} removed prayer #{} at the {} wall (written by {}{})", by,
                id, removed.side().getId(), removed.prayer().authorName(),
                removed.prayer().anonymous() ? ", anonymously" : "");
        // One payload carrying the wall's new count is built once and shared by all recipients.
        PrayerPayloads.Removed payload = new PrayerPayloads.Removed(data.count(removed.side()), id);
        for (Map.Entry<UUID, FaithSide> viewer : new ArrayList<>(VIEWERS.entrySet())) {
            class_3222 p = server.method_3760().method_14602(viewer.getKey());
            // Offline viewers are skipped here but stay in the map.
            if (p != null && viewer.getValue() == removed.side()) {
                ServerPlayNetworking.send(p, payload);
            }
        }
        return removed;
    }

    /** Sends a new prayer to every player holding its wall open; drops viewers who have left. */
    private static void broadcastAdded(MinecraftServer server, FaithSide wall, PrayerWalls.Prayer prayer, int total) {
        // Iterating over a copy lets the loop remove viewers from VIEWERS without disturbing the
        // iteration.
        for (Map.Entry<UUID, FaithSide> viewer : new ArrayList<>(VIEWERS.entrySet())) {
            class_3222 p = server.method_3760().method_14602(viewer.getKey());
            if (p == null) {
                VIEWERS.remove(viewer.getKey());
                continue;
            }
            // Only viewers who still have read rights on this wall get the new prayer.
            if (viewer.getValue() == wall && canRead(p, wall)) {
                // The entry is built per viewer because moderator status decides whether an
                // anonymous author's name is included.
                ServerPlayNetworking.send(p, new PrayerPayloads.Added(total, entry(prayer, isModerator(p))));
            }
        }
    }
}
