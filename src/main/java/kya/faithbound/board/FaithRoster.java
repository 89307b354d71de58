package kya.faithbound.board;

import com.mojang.authlib.properties.Property;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import kya.faithbound.Faithbound;
import kya.faithbound.config.FaithboundBoardConfig;
import kya.faithbound.config.FaithboundBoardConfigManager;
import kya.faithbound.config.FaithboundCallingConfig;
import kya.faithbound.config.FaithboundCallingConfigManager;
import kya.faithbound.faith.CallingThreshold;
import kya.faithbound.faith.Faith;
import kya.faithbound.faith.FaithComponent;
import kya.faithbound.faith.FaithComponentImpl;
import kya.faithbound.faith.FaithboundComponents;
import kya.faithbound.network.BoardRosterPayload;
import kya.faithbound.network.ClearRitePayload;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_156;
import net.minecraft.class_18;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * The spawn board's memory: every player known to it, in join order, each with the stage the board
 * shows for them. It rides the overworld's persistent state (saved with the world).
 *
 * <p>Besides the stage, each entry remembers the player's <em>skin</em> — the base64 {@code
 * textures} property off their GameProfile — plus the name they were last seen with. Offline
 * players' skins are fetched lazily (at most one per {@link FaithboundBoardConfig#skinFetchIntervalTicks
 * interval}, with online players needing no fetch at all, and failures retried after
 * {@link FaithboundBoardConfig#skinRetryMinutes}). {@link #refresh(class_3222)} keeps both fresh on
 * join; {@link #backfill(MinecraftServer)} adds entries on server start for anyone with existing
 * playerdata who isn't on the roster yet.
 *
 * <p>It also serves the board's operator debug hooks: {@linkplain #addFakes adding} a spread of
 * synthetic rows, {@linkplain #clearFakes removing} them, and a client's clear action (an operator
 * on an awaiting-rite row) handled by {@link #handleClearRite} — which clears a real player's wager
 * (directly if online, else on their next join) or, for a fake, just flips the row.
 */
public final class FaithRoster extends class_18 {
    private static final String DATA_NAME = "faithbound_roster";
    /**
     * New rosters start empty; a saved roster goes through load.
     */
    private static final class_18.class_8645<FaithRoster> FACTORY =
            new class_18.class_8645<>(FaithRoster::new, FaithRoster::load, null);
    /** How far (in blocks) an operator may stand from the board to clear a rite. */
    private static final double CLEAR_MAX_DISTANCE = 24.0;

    /**
     * Insertion order is the board's row order, so real players appear in join order and fake
     * rows, added later, sit at the end.
     */
    private final Map<UUID, Entry> entries = new LinkedHashMap<>();
    /** Real players whose offline awaiting-rite should be cleared the next time they join. */
    private final Set<UUID> pendingClears = new HashSet<>();
    /**
     * Set while a skin lookup runs and cleared only on the server thread when it finishes, so at
     * most one lookup is ever outstanding.
     */
    private boolean fetchInFlight;
    /**
     * Starts at zero, so the first scan after start runs on the first tick.
     */
    private int fetchCooldown;

    public static void register() {
        // Load the board config up front.
        FaithboundBoardConfigManager.get();
        PayloadTypeRegistry.playS2C().register(BoardRosterPayload.TYPE, BoardRosterPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClearRitePayload.TYPE, ClearRitePayload.CODEC);
        // The payload types above are registered before this receiver that decodes them.
        ServerPlayNetworking.registerGlobalReceiver(ClearRitePayload.TYPE,
                (payload, context) -> handleClearRite(context.player(), payload));

        ServerLifecycleEvents.SERVER_STARTED.register(server -> get(server).backfill(server));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> onJoin(handler.method_32311()));
        ServerTickEvents.END_SERVER_TICK.register(server -> get(server).tickSkinQueue(server));
    }

    public static FaithRoster get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(FACTORY, DATA_NAME);
    }

    /** The board stage a player presents; shared by backfill and refresh so they agree. */
    private static BoardStage stageOf(UUID id, Faith faith, boolean awaitingRite, int playtimeTicks, long worldSeed) {
        return switch (faith) {
            case ACOLYTE -> BoardStage.ACOLYTE;
            case FORSAKEN -> BoardStage.FORSAKEN;
            case UNCHOSEN -> {
                // A pending rite outranks the calling threshold, whatever the playtime.
                if (awaitingRite) yield BoardStage.AWAITING_RITE;
                FaithboundCallingConfig callingConfig = FaithboundCallingConfigManager.get();
                // The threshold depends only on the player id, the seed and the config range, so
                // backfill and refresh derive the same value for the same player.
                int threshold = CallingThreshold.derive(id, worldSeed, callingConfig.minTicks(),
                        callingConfig.maxTicks());
                // Playtime exactly at the threshold already counts as called.
                yield playtimeTicks >= threshold ? BoardStage.CALLED : BoardStage.UNCHOSEN;
            }
        };
    }

    /** Recomputes {@code player}'s stage and updates (or adds) their roster row, refreshing their
     * skin; call after any change to their faith, calling, or wager. */
    public static void refresh(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        FaithRoster roster = get(server);
        FaithComponent faith = FaithboundComponents.FAITH.get(player);
        BoardStage stage = stageOf(player.method_5667(), faith.getFaith(), faith.isAwaitingRite(),
                faith.getPlaytimeTicks(), player.method_51469().method_8412());
        // A null texture leaves any stored skin in place, so a profile without one never erases
        // it.
        roster.upsert(server, player.method_5667(), player.method_7334().getName(), stage, texturesOf(player.method_7334()));
    }

    /** On join: apply any deferred rite-clear for a player who was offline when it was cleared, then
     * refresh their row and send them the whole roster. */
    private static void onJoin(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        FaithRoster roster = get(server);
        // remove is true only while a clear is pending, so the clear applies once; it runs before
        // refresh so the recomputed stage sees the rite gone.
        if (roster.pendingClears.remove(player.method_5667())) {
            // The pending set shrank, so the roster must be saved again.
            roster.method_80();
            FaithboundComponents.FAITH.get(player).setAwaitingRite(false);
        }
        refresh(player);
        // Sent after refresh so the joiner's own row is already current.
        roster.sendFull(player);
    }

    private void upsert(MinecraftServer server, UUID id, String name, BoardStage stage, @org.jetbrains.annotations.Nullable String textures) {
        Entry entry = entries.get(id);
        boolean changed = false;
        if (entry == null) {
            entry = new Entry(id, name, stage);
            entries.put(id, entry);
            changed = true;
        } else {
            if (!entry.name.equals(name)) { entry.name = name; changed = true; }
            if (entry.stage != stage) { entry.stage = stage; changed = true; }
        }
        // Only a new, non-null skin counts; it also stamps the attempt time so the queue won't
        // fetch it again.
        if (textures != null && !textures.equals(entry.textures)) {
            entry.textures = textures;
            entry.lastSkinAttempt = System.currentTimeMillis();
            changed = true;
        }
        // Nothing is saved or broadcast unless something changed, so a plain rejoin sends no
        // update.
        if (changed) {
            method_80();
            broadcast(server, entry);
        }
    }

    @Nullable
    private static String texturesOf(com.mojang.authlib.GameProfile profile) {
        Collection<Property> properties = profile.getProperties().get("textures");
        // Only the first textures property is used; a profile without one yields null.
        return properties.isEmpty() ? null : properties.iterator().next().value();
    }

    /** Adds a roster entry for every player with existing playerdata who isn't on the roster yet,
     * in order of playerdata file creation time. */
    private void backfill(MinecraftServer server) {
        Path dir = server.method_27050(class_5218.field_24182);
        if (!Files.isDirectory(dir)) return;
        long seed = server.method_30002().method_8412();
        int added = 0;

        List<Path> datFiles = new java.util.ArrayList<>();
        try (Stream<Path> files = Files.list(dir)) {
            // Only names ending exactly in ".dat" are kept, so files with other suffixes are
            // skipped.
            files.filter(f -> f.getFileName().toString().endsWith(".dat")).forEach(datFiles::add);
        } catch (IOException e) {
            Faithbound.LOGGER.warn("Spawn board: couldn't scan {} for existing players", dir, e);
            // A failed listing adds nothing and saves nothing.
            return;
        }
        // Creation time stands in for first-join order; files whose time can't be read get 0 and
        // sort first.
        datFiles.sort(java.util.Comparator.comparing(FaithRoster::createdAt));

        for (Path file : datFiles) {
            String fileName = file.getFileName().toString();
            UUID id;
            try {
                // Drops the four characters of ".dat" to leave the UUID text.
                id = UUID.fromString(fileName.substring(0, fileName.length() - 4));
            } catch (IllegalArgumentException e) {
                continue; // not a player-uuid file
            }
            // Existing rows are never touched here; only refresh updates them.
            if (entries.containsKey(id)) continue; // already on the roster

            FaithComponentImpl.Summary summary = readSummary(file);
            BoardStage stage = stageOf(id, summary.faith(), summary.awaitingRite(), summary.playtimeTicks(), seed);
            // Falls back to the first eight characters of the UUID; refresh replaces it with the
            // real name on join.
            String name = server.method_3793().method_14512(id)
                    .map(com.mojang.authlib.GameProfile::getName)
                    .orElse(id.toString().substring(0, 8));
            // No skin yet and no broadcast; the skin queue fetches the skin later.
            entries.put(id, new Entry(id, name, stage));
            added++;
        }

        if (added > 0) {
            method_80();
            Faithbound.LOGGER.info("Spawn board: added {} previously-joined player(s) to the roster from playerdata", added);
        }
    }

    private static long createdAt(Path file) {
        try {
            java.nio.file.attribute.BasicFileAttributes attributes =
                    Files.readAttributes(file, java.nio.file.attribute.BasicFileAttributes.class);
            return attributes.creationTime().toMillis();
        } catch (IOException e) {
            return 0L;
        }
    }

    /**
     * Any read or parse failure still yields a row: unchosen, no rite, zero playtime.
     */
    private static FaithComponentImpl.Summary readSummary(Path playerDataFile) {
        try {
            net.minecraft.class_2487 root = net.minecraft.class_2507.method_30613(
                    playerDataFile, net.minecraft.class_2505.method_53898());
            net.minecraft.class_2487 component = root
                    .method_10562("cardinal_components")
                    .method_10562(FaithboundComponents.FAITH.getId().toString());
            return FaithComponentImpl.summarize(component);
        } catch (IOException | RuntimeException e) {
            Faithbound.LOGGER.warn("Spawn board: couldn't read {}", playerDataFile, e);
            return new FaithComponentImpl.Summary(Faith.UNCHOSEN, false, 0);
        }
    }

    /** Works through one pending skin fetch per {@link FaithboundBoardConfig#skinFetchIntervalTicks
     * interval}: the first skinless, offline real player whose {@link
     * FaithboundBoardConfig#skinRetryMinutes} cooldown has lapsed. With at most one fetch in flight
     * that's at most one profile request per interval; online players are skipped — they get their
     * skin when they join instead. */
    private void tickSkinQueue(MinecraftServer server) {
        if (fetchInFlight || !server.method_3828()) return;
        // Pre-decrement: after a reset to 20 the next scan runs exactly 20 ticks later. The count
        // pauses while a fetch is in flight, so the interval runs from when the previous fetch
        // completed.
        if (--fetchCooldown > 0) return;
        FaithboundBoardConfig config = FaithboundBoardConfigManager.get();
        fetchCooldown = Math.max(1, config.skinFetchIntervalTicks);

        long now = System.currentTimeMillis();
        // Minutes to milliseconds, at least one minute: 5 gives 300000. The long literal keeps the
        // product from overflowing int.
        long retryMillis = Math.max(1, config.skinRetryMinutes) * 60_000L;
        for (Entry entry : entries.values()) {
            if (entry.fake || entry.textures != null) continue;
            // Online players are skipped.
            if (server.method_3760().method_14602(entry.id) != null) continue; // resolves on join
            if (now - entry.lastSkinAttempt < retryMillis) continue;

            // Stamped before the fetch so a failure also waits a full retry period. The roster is
            // marked for saving so the wait outlasts a restart.
            entry.lastSkinAttempt = now;
            method_80();
            fetchInFlight = true;
            final UUID id = entry.id;
            // The lookup blocks, so it runs off the server thread. Its result is applied through
            // server.execute, back on the thread that owns entries.
            CompletableFuture.supplyAsync(() -> fetchTextures(server, id), class_156.method_18349())
                    .whenComplete((textures, error) -> server.execute(() -> {
                        fetchInFlight = false;
                        // The entry is looked up again because it may have been removed meanwhile.
                        // A failed fetch leaves the row skinless until the retry period lapses.
                        Entry current = entries.get(id);
                        if (current != null && textures != null) {
                            current.textures = textures;
                            method_80();
                            broadcast(server, current);
                        }
                    }));
            break; // one fetch this interval
        }
    }

    /** Blocking profile lookup for an offline player; runs off the main thread. */
    @Nullable
    private static String fetchTextures(MinecraftServer server, UUID id) {
        try {
            com.mojang.authlib.yggdrasil.ProfileResult result =
                    server.method_3844().fetchProfile(id, true);
            return result == null ? null : texturesOf(result.profile());
        } catch (RuntimeException e) {
            Faithbound.LOGGER.debug("Spawn board: skin lookup for {} failed", id, e);
            return null;
        }
    }

    private void sendFull(class_3222 player) {
        List<BoardRosterPayload.Row> rows = new java.util.ArrayList<>(entries.size());
        for (Entry entry : entries.values()) rows.add(entry.toRow());
        // The true flag marks the whole roster, as against the single-row, false-flagged update in
        // broadcast.
        ServerPlayNetworking.send(player, new BoardRosterPayload(true, rows));
    }

    private static void broadcast(MinecraftServer server, Entry entry) {
        BoardRosterPayload payload = new BoardRosterPayload(false, List.of(entry.toRow()));
        for (class_3222 online : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(online, payload);
        }
    }

    /** The names synthetic rows draw from; fakes carry no skin. */
    private static final String[] FAKE_NAMES = {
            "Bramblewick", "Ashlyn_K", "Corvus99", "MossyHollow", "TheLastEmber", "Wren_of_Dusk",
            "Halvard", "Pixelpetal", "NightOwl_7", "Thistledown", "Rook", "Juniper_Moth",
            "Grimwald", "SableFox", "Eldrin", "Marigold_X", "Cinderfall", "Odalys", "Brindle",
            "Vesper_Lane", "TorvaldSt", "Nettle", "Quillon", "Sorrel_Rue", "Ignatz", "Larkspur",
            "Dunmore_", "Isolde_W", "Kestrel_Jr", "Pilgrim_88", "Ravenna", "Tamsin_Ash", "Ulric",
            "Willow_Kite", "Yarrow", "Zephyra", "Alderman_B", "Bellwether", "Cassian_", "Dovetail",
    };

    /** The stages synthetic rows cycle through — each of the five twice, the first five all
     * different, so even a small fill shows variety. */
    private static final BoardStage[] FAKE_MIX = {
            BoardStage.AWAITING_RITE, BoardStage.ACOLYTE, BoardStage.CALLED,
            BoardStage.FORSAKEN, BoardStage.UNCHOSEN, BoardStage.ACOLYTE, BoardStage.AWAITING_RITE,
            BoardStage.FORSAKEN, BoardStage.CALLED, BoardStage.UNCHOSEN,
    };

    /** Adds {@code count} synthetic roster rows, clearing any previous fakes first, so re-running
     * replaces them. Returns the count added. Debug-only: fakes aren't persisted. */
    public static int addFakes(MinecraftServer server, int count) {
        FaithRoster roster = get(server);
        // Old fakes go first, so re-running replaces them instead of piling up.
        roster.entries.values().removeIf(e -> e.fake);
        // Fixed seed: the same count gives the same layout every run.
        Random random = new Random(20240918L);
        List<BoardStage> stages = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Cycling the mix keeps stage counts even. For 12 rows, AWAITING_RITE and ACOLYTE get
            // 3 each and the other stages 2.
            stages.add(FAKE_MIX[i % FAKE_MIX.length]);
        }
        java.util.Collections.shuffle(stages, random);
        for (int i = 0; i < count; i++) {
            // Name-based ids are stable per index, so the same fake keeps its id across runs.
            UUID id = UUID.nameUUIDFromBytes(("faithbound-fake-" + i).getBytes(StandardCharsets.UTF_8));
            // Past the 40 names a pass number is appended: index 85 becomes "Wren_of_Dusk3".
            String name = FAKE_NAMES[i % FAKE_NAMES.length]
                    + (i >= FAKE_NAMES.length ? String.valueOf(i / FAKE_NAMES.length + 1) : "");
            Entry entry = new Entry(id, name, stages.get(i));
            entry.fake = true;
            roster.entries.put(id, entry);
        }
        // Nothing is saved, since fakes are never written. A zero or negative count adds nothing
        // but still drops old fakes, and the count comes back unchanged.
        roster.sendFullToAll(server);
        return count;
    }

    /** Removes the synthetic rows; returns how many were removed. */
    public static int clearFakes(MinecraftServer server) {
        FaithRoster roster = get(server);
        int before = roster.entries.size();
        // No save needed; fake rows were never written.
        roster.entries.values().removeIf(e -> e.fake);
        roster.sendFullToAll(server);
        return before - roster.entries.size();
    }

    private void sendFullToAll(MinecraftServer server) {
        for (class_3222 online : server.method_3760().method_14571()) sendFull(online);
    }

    /**
     * An operator's clear of an awaiting-rite row. Re-validated server-side (never trust the client):
     * the sender must be an op, standing near a real spawn board, and the target must currently be
     * {@link BoardStage#AWAITING_RITE}. For a fake, the row simply flips to CALLED; for a real player,
     * the wager clears — directly if they're online, else when they next join (marking them "called"
     * on the roster meanwhile).
     */
    private static void handleClearRite(class_3222 admin, ClearRitePayload payload) {
        MinecraftServer server = admin.method_5682();
        if (server == null) return;
        // Requires permission level 2.
        if (!admin.method_5687(2)) {
            Faithbound.LOGGER.warn("{} tried to clear a rite without operator permission — rejected",
                    admin.method_7334().getName());
            return;
        }
        net.minecraft.class_2338 board = payload.board();
        net.minecraft.class_2680 boardState = admin.method_51469().method_8320(board);
        // Distance from the block's centre, compared against 24 squared (576), so this is a
        // squared distance.
        double distance = admin.method_5649(board.method_10263() + 0.5,
                board.method_10264() + 0.5, board.method_10260() + 0.5);
        // The reported position must hold a spawn board in the sender's own world.
        if (!(boardState.method_26204() instanceof SpawnBoardBlock)
                || distance > FaithRoster.CLEAR_MAX_DISTANCE * FaithRoster.CLEAR_MAX_DISTANCE) {
            Faithbound.LOGGER.warn("{} sent a clear-rite for a board that isn't there / is out of reach — rejected",
                    admin.method_7334().getName());
            return;
        }

        FaithRoster roster = get(server);
        Entry entry = roster.entries.get(payload.target());
        // Unknown targets and rows no longer awaiting a rite are ignored, so a repeated or stale
        // clear does nothing.
        if (entry == null || entry.stage != BoardStage.AWAITING_RITE) return;

        class_3222 online = server.method_3760().method_14602(entry.id);
        if (entry.fake) {
            // The stage change isn't saved, since fakes never are.
            entry.stage = BoardStage.CALLED;
            broadcast(server, entry);
        } else if (online != null) {
            // Only the faith component changes here; no row is updated or broadcast.
            FaithboundComponents.FAITH.get(online).setAwaitingRite(false);
        } else {
            // Shown as called until the player joins. On join, refresh recomputes the real stage,
            // which may drop back to unchosen if playtime is below the threshold.
            entry.stage = BoardStage.CALLED;
            roster.pendingClears.add(entry.id);
            roster.method_80();
            broadcast(server, entry);
        }

        admin.method_7353(net.minecraft.class_2561.method_43469("faithbound.board.cleared", entry.name), true);
        Faithbound.LOGGER.info("{} cleared {}'s awaiting-rite state from the spawn board",
                admin.method_7334().getName(), entry.name);
    }

    // ---- persistence ----

    private static FaithRoster load(net.minecraft.class_2487 tag, net.minecraft.class_7225.class_7874 registries) {
        FaithRoster roster = new FaithRoster();
        // 10 is the NBT compound tag type.
        net.minecraft.class_2499 list = tag.method_10554("Players", 10);
        for (int i = 0; i < list.size(); i++) {
            net.minecraft.class_2487 playerTag = list.method_10602(i);
            UUID id = net.minecraft.class_2512.method_25930(playerTag.method_10580("Id"));
            BoardStage stage;
            try {
                // An unknown stage name loads as unchosen instead of failing the whole roster.
                stage = BoardStage.valueOf(playerTag.method_10558("Stage"));
            } catch (IllegalArgumentException e) {
                stage = BoardStage.UNCHOSEN;
            }
            Entry entry = new Entry(id, playerTag.method_10558("Name"), stage);
            // 8 is the NBT string type; without it textures stay null and the skin queue fetches
            // again.
            if (playerTag.method_10573("Textures", 8)) {
                entry.textures = playerTag.method_10558("Textures");
            }
            entry.lastSkinAttempt = playerTag.method_10537("LastSkinAttempt");
            roster.entries.put(id, entry);
        }
        net.minecraft.class_2499 pending = tag.method_10554("PendingClears", 11); // int-array uuids
        for (int i = 0; i < pending.size(); i++) {
            roster.pendingClears.add(net.minecraft.class_2512.method_25930(pending.method_10534(i)));
        }
        return roster;
    }

    @Override
    public net.minecraft.class_2487 method_75(net.minecraft.class_2487 tag, net.minecraft.class_7225.class_7874 registries) {
        net.minecraft.class_2499 list = new net.minecraft.class_2499();
        for (Entry entry : entries.values()) {
            if (entry.fake) continue; // debug rows never hit disk
            net.minecraft.class_2487 playerTag = new net.minecraft.class_2487();
            playerTag.method_10566("Id", net.minecraft.class_2512.method_25929(entry.id));
            playerTag.method_10582("Name", entry.name);
            playerTag.method_10582("Stage", entry.stage.name());
            if (entry.textures != null) {
                playerTag.method_10582("Textures", entry.textures);
            }
            playerTag.method_10544("LastSkinAttempt", entry.lastSkinAttempt);
            list.add(playerTag);
        }
        tag.method_10566("Players", list);
        net.minecraft.class_2499 pending = new net.minecraft.class_2499();
        for (UUID id : pendingClears) {
            pending.add(net.minecraft.class_2512.method_25929(id));
        }
        tag.method_10566("PendingClears", pending);
        return tag;
    }

    /**
     * One row. The id is fixed because it is the map key; the other fields change in place.
     */
    private static final class Entry {
        final UUID id;
        String name;
        BoardStage stage;
        /** The base64 {@code textures} property ({@code {"textures":{"SKIN":{"url":...}}}}), or
         * null until a skin resolves — {@link #backfill} seeds every entry null. */
        @Nullable
        String textures;
        /** {@link System#currentTimeMillis()} of the last skin fetch attempt (success or failure). */
        long lastSkinAttempt;
        /** Debug-only synthetic row: never persisted and never skin-fetched. */
        boolean fake;

        Entry(UUID id, String name, BoardStage stage) {
            this.id = id;
            this.name = name;
            this.stage = stage;
        }

        BoardRosterPayload.Row toRow() {
            // Textures are nullable, so a skinless row sends an empty Optional.
            return new BoardRosterPayload.Row(id, name, stage, Optional.ofNullable(textures));
        }
    }
}
