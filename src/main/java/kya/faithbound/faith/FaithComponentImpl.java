/*
 * Holds one player's faith state: faith, awaiting-rite flag, playtime, swap count and history,
 * plus named counters and flags. readFromNbt and writeToNbt persist all of it under the KEY_
 * constants. Setters that change visible state refresh the faith board or sync to the client.
 * These calls and the Calling check in serverTick only run when the wrapped player is a server
 * player. swapTo and serverTick extend the interface defaults by calling them first and then doing
 * server-only work.
 */
package kya.faithbound.faith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kya.faithbound.Faithbound;
import kya.faithbound.board.FaithRoster;
import kya.faithbound.network.FaithboundNetworking;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3222;
import net.minecraft.class_7225;

public final class FaithComponentImpl implements FaithComponent {
    private static final String KEY_FAITH = "Faith";
    private static final String KEY_AWAITING_RITE = "AwaitingRite";
    private static final String KEY_PLAYTIME_TICKS = "PlaytimeTicks";
    private static final String KEY_SWAP_COUNT = "SwapCount";
    private static final String KEY_SWAP_HISTORY = "SwapHistory";
    private static final String KEY_SWAP_FROM = "From";
    private static final String KEY_SWAP_TO = "To";
    private static final String KEY_SWAP_AT = "At";
    private static final String KEY_COUNTERS = "AdvancementCounters";
    private static final String KEY_FLAGS = "AdvancementFlags";


    /**
     * Read-only snapshot of the three fields summarize decodes, for callers that only have raw
     * component NBT.
     */
    public record Summary(Faith faith, boolean awaitingRite, int playtimeTicks) {
    }

    /**
     * Decode faith, awaiting-rite and playtime from the component's NBT
     * without constructing a component. Uses the same key constants as
     * {@link #readFromNbt}.
     */
    public static Summary summarize(class_2487 nbt) {
        return new Summary(
                parseFaith(nbt.method_10558(KEY_FAITH)),
                nbt.method_10577(KEY_AWAITING_RITE),
                nbt.method_10550(KEY_PLAYTIME_TICKS));
    }

    /**
     * Checked with instanceof in every server-only helper, so client-side instances never touch
     * the board, networking or the granter.
     */
    private final class_1657 player;

    private Faith faith = Faith.UNCHOSEN;
    private boolean awaitingRite;
    private int playtimeTicks;
    private int swapCount;
    private List<SwapRecord> swapHistory = new ArrayList<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Set<String> flags = new HashSet<>();

    public FaithComponentImpl(class_1657 player) {
        this.player = player;
    }

    @Override
    public Faith getFaith() {
        return faith;
    }

    @Override
    public void setFaith(Faith faith) {
        this.faith = faith;
        // Refreshes the board but does not sync to the client; swapTo syncs after its own setFaith
        // call.
        refreshBoard();
    }

    @Override
    public boolean isAwaitingRite() {
        return awaitingRite;
    }

    @Override
    public void setAwaitingRite(boolean value) {
        // Only a real change triggers sync and board refresh, so repeated calls with the same
        // value send nothing.
        if (this.awaitingRite != value) {
            this.awaitingRite = value;
            sync();
            refreshBoard();
        }
    }

    @Override
    public int getPlaytimeTicks() {
        return playtimeTicks;
    }

    @Override
    public void setPlaytimeTicks(int value) {
        // Negative values are clamped to 0, e.g. setPlaytimeTicks(-5) stores 0; readFromNbt
        // assigns the field directly and skips this clamp.
        this.playtimeTicks = Math.max(0, value);
    }

    @Override
    public int getSwapCount() {
        return swapCount;
    }

    @Override
    public void setSwapCount(int value) {
        this.swapCount = Math.max(0, value);
    }

    @Override
    public List<SwapRecord> getSwapHistory() {
        // Returns a read-only view, so callers must build a new list and pass it to
        // setSwapHistory, as the default swapTo does.
        return Collections.unmodifiableList(swapHistory);
    }

    @Override
    public void setSwapHistory(List<SwapRecord> history) {
        // Copies the argument so later changes to the caller's list do not leak in.
        this.swapHistory = new ArrayList<>(history);
    }

    @Override
    public int getCounter(String key) {
        return counters.getOrDefault(key, 0);
    }

    @Override
    public void setCounter(String key, int value) {
        counters.put(key, value);
    }

    @Override
    public boolean getFlag(String key) {
        return flags.contains(key);
    }

    @Override
    public void setFlag(String key, boolean value) {
        if (value) flags.add(key); else flags.remove(key);
    }

    /** Also syncs to the client and publishes the faith change. */
    @Override
    public void swapTo(FaithSide to, long timestamp) {
        // The default updates faith (which refreshes the board), swap count and history; sync and
        // publish run only after all three are set.
        FaithComponent.super.swapTo(to, timestamp);
        sync();
        if (player instanceof class_3222 sp) {
            FaithboundNetworking.publishFaithChange(sp);
        }
    }

    @Override
    public void serverTick() {
        // Playtime is incremented before the granter runs, so the grant fires on the tick the
        // counter reaches the threshold. For example, 71_999 at tick start with a threshold of
        // 72_000 becomes 72_000, and CallingGranter.tick matches in that same tick.
        FaithComponent.super.serverTick();
        if (player instanceof class_3222 sp) {
            CallingGranter.tick(sp, this);
        }
    }

    private void refreshBoard() {
        if (player instanceof class_3222 sp) {
            FaithRoster.refresh(sp);
        }
    }

    private void sync() {
        if (player instanceof class_3222 sp) {
            FaithboundNetworking.sendTo(sp);
        }
    }

    @Override
    public void readFromNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
        // A stored name that is not a Faith constant reads back as UNCHOSEN instead of failing the
        // load.
        this.faith = parseFaith(tag.method_10558(KEY_FAITH));
        this.awaitingRite = tag.method_10577(KEY_AWAITING_RITE);
        this.playtimeTicks = tag.method_10550(KEY_PLAYTIME_TICKS);
        this.swapCount = tag.method_10550(KEY_SWAP_COUNT);
        this.swapHistory = new ArrayList<>();
        // 10 = compound tag type
        class_2499 list = tag.method_10554(KEY_SWAP_HISTORY, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            FaithSide from = parseFaithSide(entry.method_10558(KEY_SWAP_FROM));
            FaithSide to = parseFaithSide(entry.method_10558(KEY_SWAP_TO));
            // Entries whose From or To is not a FaithSide name are dropped, so the loaded history
            // can be shorter than the stored SwapCount.
            if (from == null || to == null) {
                Faithbound.LOGGER.warn("Skipping malformed swap history entry for {}: {}",
                        player.method_7334().getName(), entry);
                continue;
            }
            swapHistory.add(new SwapRecord(from, to, entry.method_10537(KEY_SWAP_AT)));
        }
        // Both collections are cleared before being refilled, so a reload replaces all earlier
        // in-memory keys instead of merging with them.
        counters.clear();
        class_2487 countersTag = tag.method_10562(KEY_COUNTERS);
        for (String key : countersTag.method_10541()) counters.put(key, countersTag.method_10550(key));
        flags.clear();
        // 8 = string tag type
        class_2499 flagsList = tag.method_10554(KEY_FLAGS, 8);
        for (int i = 0; i < flagsList.size(); i++) flags.add(flagsList.method_10608(i));
    }

    @Override
    public void writeToNbt(class_2487 tag, class_7225.class_7874 registryLookup) {
        // Enum constants are stored by name(), so renaming a Faith or FaithSide constant makes old
        // saves fall back to UNCHOSEN or skip swap entries on read.
        tag.method_10582(KEY_FAITH, faith.name());
        tag.method_10556(KEY_AWAITING_RITE, awaitingRite);
        tag.method_10569(KEY_PLAYTIME_TICKS, playtimeTicks);
        tag.method_10569(KEY_SWAP_COUNT, swapCount);
        class_2499 list = new class_2499();
        for (SwapRecord r : swapHistory) {
            class_2487 entry = new class_2487();
            entry.method_10582(KEY_SWAP_FROM, r.from().name());
            entry.method_10582(KEY_SWAP_TO, r.to().name());
            entry.method_10544(KEY_SWAP_AT, r.timestamp());
            list.add(entry);
        }
        tag.method_10566(KEY_SWAP_HISTORY, list);
        class_2487 countersTag = new class_2487();
        for (Map.Entry<String, Integer> e : counters.entrySet()) countersTag.method_10569(e.getKey(), e.getValue());
        tag.method_10566(KEY_COUNTERS, countersTag);
        class_2499 flagsList = new class_2499();
        // Flags are saved as a list of strings; only the set members are written, and getFlag
        // reads absent keys as false.
        for (String s : flags) flagsList.add(class_2519.method_23256(s));
        tag.method_10566(KEY_FLAGS, flagsList);
    }

    private static Faith parseFaith(String name) {
        try {
            return Faith.valueOf(name);
        } catch (IllegalArgumentException ignored) {
            return Faith.UNCHOSEN;
        }
    }

    private static FaithSide parseFaithSide(String name) {
        try {
            return FaithSide.valueOf(name);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
