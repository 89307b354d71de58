package kya.faithbound.advancement;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kya.faithbound.Faithbound;
import kya.faithbound.faith.FaithComponent;
import kya.faithbound.faith.FaithboundComponents;
import kya.faithbound.lunar.LunarMoon;
import kya.faithbound.lunar.LunarSchedule;

import net.minecraft.class_167;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_2989;
import net.minecraft.class_3222;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

/**
 * Central hub for the Faithbound advancement tree under {@code faithbound:hidden_root}. Trigger
 * sites funnel through an {@code onX} method here, so the advancement identifiers live in
 * exactly one place.
 *
 * <p>Per-player counters and flags are kept on {@link FaithComponent}. Shared "first
 * server-wide" claims live in {@link FaithboundAdvancementState}. Ticked checks are registered
 * through {@link AdvancementTicker}, and the Cobblemon-event-driven advancements through
 * {@link CobblemonAdvancementCompat}.
 */
public final class FaithboundAdvancements {
    /** {@link FaithComponent} counters backing the count-to-N capture advancements. */
    static final String COUNTER_CATCH_HARVEST = "catch_harvest";
    static final String COUNTER_CATCH_BLOOD = "catch_blood";
    static final String COUNTER_CATCH_BLUE = "catch_blue";

    /** Cumulative mini-boss defeats. */
    static final String COUNTER_MINIBOSSES = "minibosses";

    /** Cumulative amount ever spent at the Moon Shop. */
    static final String COUNTER_SHOP_SPENT = "shop_spent";

    /** {@link FaithComponent} flags backing the three-moons witnessed advancement. */
    static final String FLAG_WITNESSED_BLOOD = "witnessed_blood";
    static final String FLAG_WITNESSED_HARVEST = "witnessed_harvest";
    static final String FLAG_WITNESSED_BLUE = "witnessed_blue";

    /**
     * These numbers must match the counts named in the LUNAR_CATCH_* ids below.
     */
    private static final int CATCH_HARVEST_THRESHOLD = 25;
    private static final int CATCH_BLOOD_THRESHOLD = 50;
    private static final int CATCH_BLUE_THRESHOLD = 100;

    /** Thresholds backing the accumulating mini-boss and underwater advancements. */
    static final int MINIBOSS_THRESHOLD = 25;
    /**
     * Matches the 50 in the SHOP_SPENT_50 id and is compared against the cumulative spend.
     */
    private static final int SHOP_SPENT_THRESHOLD = 50;
    /**
     * 1200 ticks is 60 seconds at 20 ticks per second, which is the minute in
     * LUNAR_UNDERWATER_MINUTE_DURING_BLUE.
     */
    static final int UNDERWATER_TICKS_THRESHOLD = 1200;

    /** Invisible root everything attaches under. */
    public static final class_2960 ROOT = Faithbound.id("hidden_root");

    // Lunar tab: capturing at a moon.
    public static final class_2960 LUNAR_CATCH_25_HARVEST = Faithbound.id("lunar/catch_25_harvest");
    public static final class_2960 LUNAR_CATCH_50_BLOOD = Faithbound.id("lunar/catch_50_blood");
    public static final class_2960 LUNAR_CATCH_100_BLUE = Faithbound.id("lunar/catch_100_blue");
    public static final class_2960 LUNAR_SHINY_DURING_BLUE = Faithbound.id("lunar/shiny_during_blue");
    public static final class_2960 LUNAR_MYTHICAL_DURING_MOON = Faithbound.id("lunar/mythical_during_moon");
    public static final class_2960 LUNAR_EISCUE_DURING_BLUE = Faithbound.id("lunar/eiscue_during_blue");
    // Lunar tab: evolving during a moon.
    public static final class_2960 LUNAR_TANDEMAUS_EVOLVED_DURING_HARVEST = Faithbound.id("lunar/tandemaus_evolved_during_harvest");
    // Lunar tab: releasing a caught Pokémon.
    public static final class_2960 LUNAR_RELEASE_LEGENDARY_DURING_BLOOD = Faithbound.id("lunar/release_legendary_during_blood");
    // Lunar tab: ticked accumulating requirements.
    public static final class_2960 LUNAR_MINIBOSSES_25 = Faithbound.id("lunar/minibosses_25");
    public static final class_2960 LUNAR_FALL_DEATH_DURING_BLOOD = Faithbound.id("lunar/fall_death_during_blood");
    public static final class_2960 LUNAR_WORLD_HEIGHT_DURING_HARVEST = Faithbound.id("lunar/world_height_during_harvest");
    public static final class_2960 LUNAR_UNDERWATER_MINUTE_DURING_BLUE = Faithbound.id("lunar/underwater_minute_during_blue");
    // Lunar tab: witnessing moons.
    public static final class_2960 LUNAR_WITNESSED_ALL_MOONS = Faithbound.id("lunar/witnessed_all_moons");

    // Lunar tab: spending Lunar Tokens and being the first to do so.
    public static final class_2960 LUNAR_CALLED_BLOOD = Faithbound.id("lunar/called_blood");
    public static final class_2960 LUNAR_CALLED_HARVEST = Faithbound.id("lunar/called_harvest");
    public static final class_2960 LUNAR_CALLED_BLUE = Faithbound.id("lunar/called_blue");
    public static final class_2960 LUNAR_CALLED_ALL_MOONS = Faithbound.id("lunar/called_all_moons");
    public static final class_2960 LUNAR_ATTENDED_ANOTHERS_MOON = Faithbound.id("lunar/attended_anothers_moon");
    public static final class_2960 LUNAR_FIRST_TO_CALL = Faithbound.id("lunar/first_to_call");

    // Faith tab.
    public static final class_2960 FAITH_RECEIVED_CALLING = Faithbound.id("faith/received_calling");
    public static final class_2960 FAITH_TOOK_VOW = Faithbound.id("faith/took_vow");
    public static final class_2960 FAITH_SWAPPED_FAITH = Faithbound.id("faith/swapped_faith");

    // Tally tab: offering to the Community Tally.
    public static final class_2960 TALLY_EARNED_100 = Faithbound.id("tally/earned_100");
    public static final class_2960 TALLY_CLAIMED_DURING_MOON = Faithbound.id("tally/claimed_during_moon");

    // Moon Shop tab.
    public static final class_2960 SHOP_FIRST_PURCHASE = Faithbound.id("shop/first_purchase");
    public static final class_2960 SHOP_SPENT_50 = Faithbound.id("shop/spent_50");
    public static final class_2960 SHOP_FULL_ARMOUR_SET = Faithbound.id("shop/full_armour_set");

    // Confessional tab: writing a prayer and being the first to do so.
    public static final class_2960 PRAYER_FIRST_PRAYER = Faithbound.id("prayer/first_prayer");
    public static final class_2960 PRAYER_PRAYED_DURING_HARVEST = Faithbound.id("prayer/prayed_during_harvest");
    public static final class_2960 PRAYER_FIRST_TO_PRAY = Faithbound.id("prayer/first_to_pray");

    private FaithboundAdvancements() {}

    public static void register() {
        CobblemonAdvancementCompat.register();
        AdvancementTicker.register();
    }

    /**
     * The moon currently active, or {@code null} outside any moon - the single source every
     * advancement trigger reads "was this during a moon?" from.
     */
    static LunarMoon currentMoon(MinecraftServer server) {
        return LunarSchedule.get(server).getActiveMoon();
    }

    // ---- Grant helpers ----

    /**
     * Grants every remaining criterion of {@code id} for {@code player}, returning {@code true}
     * if any criterion was newly granted. A missing id means the datapack didn't load, so it's
     * logged as a warning.
     */
    static boolean grant(class_3222 player, class_2960 id) {
        class_2989 manager = player.method_5682().method_3851();
        class_8779 holder = manager.method_12896(id);

        // An unknown id is logged and treated as nothing granted rather than thrown, so one bad
        // datapack entry doesn't break the event that triggered it.
        if (holder == null) {
            Faithbound.LOGGER.warn("[advancement] {} isn't a known advancement - check the datapack loaded.", id);
            return false;
        }

        class_2985 advancements = player.method_14236();
        class_167 progress = advancements.method_12882(holder);
        // A completed advancement returns false at once, so callers can call grant on every event
        // and only the first call reports a new grant.
        if (progress.method_740()) return false;

        // Snapshot the criterion names first, since granting changes the progress being read.
        List<String> remaining = new ArrayList<>();
        progress.method_731().forEach(remaining::add);
        boolean grantedAny = false;
        for (String criterion : remaining) {
            if (advancements.method_12878(holder, criterion)) {
                grantedAny = true;
            }
        }
        return grantedAny;
    }

    /** Whether {@code player} has already completed {@code id}. */
    static boolean isDone(class_3222 player, class_2960 id) {
        class_8779 holder = player.method_5682().method_3851().method_12896(id);
        // A missing advancement counts as not done, so any combined check built on isDone stays
        // locked if one of its parts failed to load.
        return holder != null && player.method_14236().method_12882(holder).method_740();
    }

    // ---- Faith tab ----

    /** A Calling was received. */
    public static void onCallingGranted(class_3222 player) {
        grant(player, FAITH_RECEIVED_CALLING);
    }

    /** A vow was taken. */
    public static void onVowTaken(class_3222 player) {
        grant(player, FAITH_TOOK_VOW);
    }

    /** The player swapped faith. */
    public static void onFaithSwapped(class_3222 player) {
        grant(player, FAITH_SWAPPED_FAITH);
    }

    // ---- Tally tab ----

    /** {@code newPersonalContribution} already includes this offering. */
    public static void onOffering(class_3222 player, long newPersonalContribution) {
        // The contribution passed in already includes this offering. For example, 90 before and an
        // offering of 15 gives 105, which grants the advancement.
        if (newPersonalContribution >= 100) grant(player, TALLY_EARNED_100);
        if (currentMoon(player.method_5682()) != null) grant(player, TALLY_CLAIMED_DURING_MOON);
    }

    // ---- Moon Shop tab ----

    /** Records a purchase and adds its price to the player's cumulative spend. */
    public static void onShopPurchase(class_3222 player, long price) {
        // This runs on every purchase; grant returns false once the advancement is held, so
        // repeats are harmless.
        grant(player, SHOP_FIRST_PURCHASE);

        FaithComponent faith = FaithboundComponents.FAITH.get(player);
        // The sum is done in long so a large price can't wrap. For example, 40 already spent plus
        // a price of 15 gives 55, which reaches the threshold of 50.
        long newTotal = faith.getCounter(COUNTER_SHOP_SPENT) + price;
        // The stored counter is an int, so the total is capped at Integer.MAX_VALUE. The threshold
        // test below uses the uncapped total.
        faith.setCounter(COUNTER_SHOP_SPENT, (int) Math.min(Integer.MAX_VALUE, newTotal));
        if (newTotal >= SHOP_SPENT_THRESHOLD) grant(player, SHOP_SPENT_50);

        // Runs after the purchase has been recorded, so the item just bought can complete the set.
        AdvancementTicker.checkFullArmourSet(player);
    }

    // ---- Confessional tab ----

    /** A prayer was written. */
    public static void onPrayerWritten(class_3222 player) {
        grant(player, PRAYER_FIRST_PRAYER);
        // A null moon outside any moon is never equal to HARVEST, so no null check is needed.
        if (currentMoon(player.method_5682()) == LunarMoon.HARVEST) grant(player, PRAYER_PRAYED_DURING_HARVEST);

        // The shared server-wide claim is checked after the personal grants, so the first writer
        // also gets the ordinary prayer advancements.
        if (FaithboundAdvancementState.get(player.method_5682()).tryClaimFirstPrayer()) {
            grant(player, PRAYER_FIRST_TO_PRAY);
        }
    }

    // ---- Lunar tab: calling ----

    /** A Lunar Token was spent to call {@code moon}. */
    public static void onTokenSpent(class_3222 player, LunarMoon moon) {
        // This switch expression has no default branch, so adding a LunarMoon constant won't
        // compile until it is mapped here and in onMoonStarted.
        class_2960 calledId = switch (moon) {
            case BLOOD -> LUNAR_CALLED_BLOOD;
            case HARVEST -> LUNAR_CALLED_HARVEST;
            case BLUE -> LUNAR_CALLED_BLUE;
        };
        grant(player, calledId);

        // All three called-moon advancements done unlocks the combined one.
        if (isDone(player, LUNAR_CALLED_BLOOD)
                && isDone(player, LUNAR_CALLED_HARVEST)
                && isDone(player, LUNAR_CALLED_BLUE)) {
            grant(player, LUNAR_CALLED_ALL_MOONS);
        }

        if (FaithboundAdvancementState.get(player.method_5682()).tryClaimFirstCaller()) {
            grant(player, LUNAR_FIRST_TO_CALL);
        }
    }

    /**
     * A moon has started. Sets the witnessed flag for that moon on every online player, then
     * re-checks whether every moon has now been seen.
     */
    public static void onMoonStarted(MinecraftServer server, LunarMoon moon) {
        String flag = switch (moon) {
            case BLOOD -> FLAG_WITNESSED_BLOOD;
            case HARVEST -> FLAG_WITNESSED_HARVEST;
            case BLUE -> FLAG_WITNESSED_BLUE;
        };

        // Only players online when the moon starts get the flag. The flags stay on FaithComponent,
        // so the three moons can be seen across separate sessions.
        for (class_3222 player : server.method_3760().method_14571()) {
            FaithComponent faith = FaithboundComponents.FAITH.get(player);
            faith.setFlag(flag, true);

            // Re-checked for every online player each time a moon starts; players who already hold
            // the advancement get a no-op grant.
            if (faith.getFlag(FLAG_WITNESSED_BLOOD)
                    && faith.getFlag(FLAG_WITNESSED_HARVEST)
                    && faith.getFlag(FLAG_WITNESSED_BLUE)) {
                grant(player, LUNAR_WITNESSED_ALL_MOONS);
            }
        }
    }

    /**
     * A token-called moon is starting - every online player other than the caller attended
     * another player's moon.
     */
    public static void onMoonStartedByToken(MinecraftServer server, UUID callerId) {
        for (class_3222 player : server.method_3760().method_14571()) {
            // The caller is skipped by UUID. If the caller is offline, every online player counts
            // as attending.
            if (!player.method_5667().equals(callerId)) {
                grant(player, LUNAR_ATTENDED_ANOTHERS_MOON);
            }
        }
    }

    // ---- Lunar tab: capturing ----

    /**
     * A capture made while {@code moonAtCapture} (possibly {@code null}) was active. Each
     * moon's counter only ticks during that moon.
     */
    static void onCapture(class_3222 player, LunarMoon moonAtCapture, boolean shiny, boolean legendary, boolean mythical, String speciesName) {
        FaithComponent faith = FaithboundComponents.FAITH.get(player);

        // Each counter only advances during its own moon. Because the test is >=, every capture
        // past the threshold calls grant again, and those calls do nothing.
        if (moonAtCapture == LunarMoon.HARVEST) {
            if (faith.incrementCounter(COUNTER_CATCH_HARVEST) >= CATCH_HARVEST_THRESHOLD) grant(player, LUNAR_CATCH_25_HARVEST);
        }
        if (moonAtCapture == LunarMoon.BLOOD) {
            if (faith.incrementCounter(COUNTER_CATCH_BLOOD) >= CATCH_BLOOD_THRESHOLD) grant(player, LUNAR_CATCH_50_BLOOD);
        }
        if (moonAtCapture == LunarMoon.BLUE) {
            if (faith.incrementCounter(COUNTER_CATCH_BLUE) >= CATCH_BLUE_THRESHOLD) grant(player, LUNAR_CATCH_100_BLUE);
            if (shiny) grant(player, LUNAR_SHINY_DURING_BLUE);
            // The literal is on the left, so a null species name just fails the match instead of
            // throwing.
            if ("eiscue".equalsIgnoreCase(speciesName)) grant(player, LUNAR_EISCUE_DURING_BLUE);
        }
        // Any active moon counts. A null moon means the capture happened outside every moon.
        if (moonAtCapture != null && mythical) {
            grant(player, LUNAR_MYTHICAL_DURING_MOON);
        }
    }

    // ---- Lunar tab: evolving ----

    /** An evolution from {@code sourceSpeciesName} during {@code moonAtEvolution} (possibly {@code null}). */
    static void onEvolve(class_3222 player, LunarMoon moonAtEvolution, String sourceSpeciesName) {
        // The literal is on the left, so a null source species simply doesn't match.
        if (moonAtEvolution == LunarMoon.HARVEST && "tandemaus".equalsIgnoreCase(sourceSpeciesName)) {
            grant(player, LUNAR_TANDEMAUS_EVOLVED_DURING_HARVEST);
        }
    }

    // ---- Lunar tab: releasing ----

    /** A Pokémon was released during {@code moonAtRelease} (possibly {@code null}). */
    static void onRelease(class_3222 player, LunarMoon moonAtRelease, boolean legendary) {
        if (moonAtRelease == LunarMoon.BLOOD && legendary) {
            grant(player, LUNAR_RELEASE_LEGENDARY_DURING_BLOOD);
        }
    }

    // ---- Lunar tab: accumulating during a moon ----

    /** The player died from a fall; only counts during a Blood Moon. */
    static void onFallDeath(class_3222 player) {
        // The moon is read at the time of the call, so this must run while the death is being
        // handled.
        if (currentMoon(player.method_5682()) == LunarMoon.BLOOD) {
            grant(player, LUNAR_FALL_DEATH_DURING_BLOOD);
        }
    }
}
