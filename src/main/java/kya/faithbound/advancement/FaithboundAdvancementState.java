/*
 * Keeps server-wide advancement flags as saved data: two one-shot claims (first caller, first
 * prayer) and a set of player UUIDs seen with the miniboss advancement completed. get() returns
 * the instance kept under DATA_NAME and uses FACTORY to create or load it. Each mutator calls the
 * inherited method_80 only when a value actually changed. method_75 writes and load reads the same
 * three keys: FirstCaller, FirstPrayer and MinibossSeen.
 */
package kya.faithbound.advancement;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Persisted advancement flags stored on the overworld: the server-wide first-caller and first-prayer
 * claims, and which players have been seen with the miniboss advancement completed.
 */
public final class FaithboundAdvancementState extends class_18 {

    /**
     * Every get() call uses this fixed key, so all callers share one instance per server.
     */
    private static final String DATA_NAME = "faithbound_advancement_state";
    /**
     * A new, empty state is built with the constructor, and previously saved data is rebuilt by
     * load.
     */
    private static final class_18.class_8645<FaithboundAdvancementState> FACTORY = new class_18.class_8645<>(
            FaithboundAdvancementState::new,
            FaithboundAdvancementState::load,
            null
    );

    private boolean firstCallerClaimed;
    private boolean firstPrayerClaimed;
    private final Set<UUID> minibossSeen = new HashSet<>();

    public static FaithboundAdvancementState get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(FACTORY, DATA_NAME);
    }

    /**
     * Returns true to exactly one caller, and because the flag is saved, every call after that
     * returns false, including after a restart.
     */
    public boolean tryClaimFirstCaller() {
        if (firstCallerClaimed) {
            return false;
        }
        firstCallerClaimed = true;
        method_80();
        return true;
    }

    public boolean tryClaimFirstPrayer() {
        if (firstPrayerClaimed) {
            return false;
        }
        firstPrayerClaimed = true;
        method_80();
        return true;
    }

    public boolean isMinibossSeen(UUID playerId) {
        return minibossSeen.contains(playerId);
    }

    public void markMinibossSeen(UUID playerId) {
        // Set.add returns false for an id that is already present, so repeated marks do not call
        // method_80 again.
        if (minibossSeen.add(playerId)) {
            method_80();
        }
    }

    /**
     * Removing an id that is absent changes nothing and does not call method_80.
     */
    public void clearMinibossSeen(UUID playerId) {
        if (minibossSeen.remove(playerId)) {
            method_80();
        }
    }

    private static FaithboundAdvancementState load(class_2487 nbt, class_7225.class_7874 registryLookup) {
        FaithboundAdvancementState state = new FaithboundAdvancementState();
        state.firstCallerClaimed = nbt.method_10577("FirstCaller");
        state.firstPrayerClaimed = nbt.method_10577("FirstPrayer");
        // 11 = int array tag, the form UUIDs are stored in
        class_2499 minibossSeenTag = nbt.method_10554("MinibossSeen", 11);
        // Each int-array entry is turned back into a UUID, the reverse of the conversion in
        // method_75.
        for (int i = 0; i < minibossSeenTag.size(); i++) {
            state.minibossSeen.add(class_2512.method_25930(minibossSeenTag.method_10534(i)));
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        nbt.method_10556("FirstCaller", firstCallerClaimed);
        nbt.method_10556("FirstPrayer", firstPrayerClaimed);
        // A fresh list is built on each save from the current set, so ids removed by
        // clearMinibossSeen are left out.
        class_2499 minibossSeenTag = new class_2499();
        for (UUID playerId : minibossSeen) {
            minibossSeenTag.add(class_2512.method_25929(playerId));
        }
        nbt.method_10566("MinibossSeen", minibossSeenTag);
        return nbt;
    }
}
