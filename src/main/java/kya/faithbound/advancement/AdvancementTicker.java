package kya.faithbound.advancement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kya.faithbound.faith.FaithComponent;
import kya.faithbound.faith.FaithboundComponents;
import kya.faithbound.lunar.LunarMoon;
import kya.faithbound.shop.ShopCatalog;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8111;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

/**
 * Advancement checks driven by the server tick or by entity death rather than by a dedicated event:
 * time spent underwater, reaching world height, miniboss defeats, full armour sets and fall deaths.
 */
final class AdvancementTicker {

    /** One minute underwater during a Blue Moon. */
    private static final int UNDERWATER_REQUIRED_TICKS = 60 * 20;

    /**
     * Consecutive underwater ticks per player. It is held in memory only, so a restart or a trip
     * out of the water resets it to zero.
     */
    private static final Map<UUID, Integer> UNDERWATER_TICKS = new HashMap<>();

    /**
     * Players whose miniboss advancement state has already been checked at least once this session. A
     * newly persisted "beaten" state only counts as a real defeat if the player was already observed
     * before it, so a first check that finds the advancement done is not counted.
     */
    private static final Set<UUID> MINIBOSS_OBSERVED_THIS_SESSION = new HashSet<>();

    /**
     * Advancement owned by another mod; the lookup for it returns null when that mod's
     * advancements aren't loaded.
     */
    private static final class_2960 FMM_MINIBOSS_ADVANCEMENT = class_2960.method_60655(
            "faismythicalmonstrosities",
            "mythical_monstrosities/blood_moon_miniboss_defeat");

    private AdvancementTicker() {
    }

    static void register() {
        ServerTickEvents.END_SERVER_TICK.register(AdvancementTicker::onServerTick);
        ServerLivingEntityEvents.AFTER_DEATH.register(AdvancementTicker::onDeath);
    }

    private static void onServerTick(MinecraftServer server) {
        // Underwater time is counted in ticks, so it must run every tick. Moving it below the
        // once-a-second gate would stretch the 1200-tick minute to 20 minutes.
        for (class_3222 player : server.method_3760().method_14571()) {
            tickUnderwater(player);
        }

        // The rest aren't worth doing 20x/second - once a second is plenty.
        if (server.method_3780() % 20 != 0) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            checkWorldHeight(player);
            checkMinibossDefeat(player);
            checkFullArmourSet(player);
        }
    }

    private static void tickUnderwater(class_3222 player) {
        if (!player.method_5869()) {
            UNDERWATER_TICKS.remove(player.method_5667());
            return;
        }
        // Outside a Blue Moon the count is neither advanced nor reset, so progress carries over to
        // the next Blue Moon while the player stays submerged.
        if (FaithboundAdvancements.currentMoon(player.method_5682()) != LunarMoon.BLUE) {
            return;
        }
        // Starts at 1 and keeps rising past the threshold, so grant is called again on every later
        // tick spent underwater.
        int ticks = UNDERWATER_TICKS.merge(player.method_5667(), 1, Integer::sum);
        if (ticks >= UNDERWATER_REQUIRED_TICKS) {
            FaithboundAdvancements.grant(player, FaithboundAdvancements.LUNAR_UNDERWATER_MINUTE_DURING_BLUE);
        }
    }

    private static void checkWorldHeight(class_3222 player) {
        if (FaithboundAdvancements.currentMoon(player.method_5682()) != LunarMoon.HARVEST) {
            return;
        }
        if (player.method_31478() >= player.method_51469().method_31600()) {
            FaithboundAdvancements.grant(player, FaithboundAdvancements.LUNAR_WORLD_HEIGHT_DURING_HARVEST);
        }
    }

    private static void checkMinibossDefeat(class_3222 player) {
        class_8779 entry = player.method_5682().method_3851().method_12896(FMM_MINIBOSS_ADVANCEMENT);
        if (entry == null) {
            // The miniboss advancement isn't loaded; nothing to check.
            return;
        }
        UUID playerId = player.method_5667();
        boolean doneNow = player.method_14236().method_12882(entry).method_740();
        FaithboundAdvancementState state = FaithboundAdvancementState.get(player.method_5682());
        boolean persistedSeen = state.isMinibossSeen(playerId);
        // Only count a not-beaten -> beaten transition that was observed during this session, never a
        // first observation of an already-beaten state.
        if (doneNow && !persistedSeen) {
            boolean genuineTransition = MINIBOSS_OBSERVED_THIS_SESSION.contains(playerId);
            state.markMinibossSeen(playerId);
            if (genuineTransition) {
                FaithComponent faith = FaithboundComponents.FAITH.get(player);
                // Uses >= rather than ==, so the grant is retried on every later counted defeat.
                if (faith.incrementCounter(FaithboundAdvancements.COUNTER_MINIBOSSES) >= FaithboundAdvancements.MINIBOSS_THRESHOLD) {
                    FaithboundAdvancements.grant(player, FaithboundAdvancements.LUNAR_MINIBOSSES_25);
                }
            }
        } else if (!doneNow && persistedSeen) {
            state.clearMinibossSeen(playerId);
        }
        // Done after the check, so a player's first check this session can never count as a
        // transition. That holds even when the advancement was beaten before it.
        MINIBOSS_OBSERVED_THIS_SESSION.add(playerId);
    }

    /**
     * Grants {@link FaithboundAdvancements#SHOP_FULL_ARMOUR_SET} if the player is wearing all four pieces of
     * some configured full-armour group. Settings-driven (see {@link ShopCatalog.Settings#fullArmourSets}) so
     * any armour mod's set can be made to count without a code change.
     */
    static void checkFullArmourSet(class_3222 player) {
        List<List<String>> groups = fullArmourGroups(ShopCatalog.get().settings());
        if (groups.isEmpty()) {
            return;
        }
        List<String> equippedIds = new ArrayList<>(4);
        // Checks head, chest, legs and feet. Any empty slot ends the check, so all four must be
        // worn.
        for (class_1304 slot : new class_1304[]{
                class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
            class_1799 stack = player.method_6118(slot);
            if (stack.method_7960()) {
                return;
            }
            equippedIds.add(class_7923.field_41178.method_10221(stack.method_7909()).toString());
        }
        for (List<String> group : groups) {
            // Every worn id must appear in one group. A group may list more than four ids, and the
            // first matching group grants.
            if (group.containsAll(equippedIds)) {
                FaithboundAdvancements.grant(player, FaithboundAdvancements.SHOP_FULL_ARMOUR_SET);
                return;
            }
        }
    }

    /** The configured armour groups, falling back to the single legacy item list. */
    private static List<List<String>> fullArmourGroups(ShopCatalog.Settings settings) {
        // The map of sets takes precedence. The single legacy list is used only when the map is
        // null or empty.
        if (settings.fullArmourSets != null && !settings.fullArmourSets.isEmpty()) {
            return List.copyOf(settings.fullArmourSets.values());
        }
        if (settings.fullArmourSetItems != null && !settings.fullArmourSetItems.isEmpty()) {
            return List.of(settings.fullArmourSetItems);
        }
        return List.of();
    }

    private static void onDeath(class_1309 entity, class_1282 damageSource) {
        // Only player deaths whose damage source matches this damage type count as fall deaths.
        if (entity instanceof class_3222 player
                && damageSource.method_49708(class_8111.field_42347)) {
            FaithboundAdvancements.onFallDeath(player);
        }
    }
}
