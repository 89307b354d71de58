package kya.faithbound.registry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kya.faithbound.item.CrackedMoonItem;
import kya.faithbound.lunar.LunarMoon;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Quest props handed out by operators. Most are plain items; the ids in
 * {@link #MOON_TOKEN_IDS} register as Cracked Moon tokens instead.
 *
 * Adding a new quest item: append the lowercase id to {@link #IDS}.
 */
public final class QuestItems {

    private QuestItems() {}

    /** Lowercase registry paths. To add: append here and recompile. */
    private static final List<String> IDS = List.of(
            "ancient_banner", "ancient_coin", "ancient_rune", "ancient_tablet",
            "animal_pelts", "bat_wings",
            "bent_fork", "bloodied_cloth", "blunt_knife", "bone_dice",
            "broken_chains", "broken_oar", "broken_shield", "bundle_of_arrows",
            "burnt_book", "calendar", "chipped_dagger", "commendation_mark",
            "cracked_bell", "cracked_gemstone", "cracked_hourglass", "cracked_mirror",
            "cracked_mosaic", "crooked_spear", "crude_drawing",
            "cursed_amulet", "cursed_ring", "cursed_tome",
            "dark_gemstone", "dark_orb", "decaying_skull", "decrepit_crown",
            "demon_horn", "demonic_leather", "dented_helmet", "dried_herbs",
            "dull_axe", "dusty_goblet", "dusty_tome",
            "empty_coffer", "empty_flask", "engraved_locket",
            "forgotten_idol", "fossilized_egg", "fossilized_tooth",
            "frayed_rope", "golden_key", "golden_necklace",
            "healing_herb", "iron_cuffs", "iron_key", "iron_spike",
            "jeweled_chalice", "jeweled_crown",
            "moldy_bread", "moldy_cheese", "moss", "moss_covered_idol",
            "mummified_hand", "mysterious_potion",
            "old_coins", "old_steel_basin",
            "petrified_wood", "quiver_of_arrows",
            "redcap_mushroom", "rotten_chest", "rusted_key",
            "rusty_hammer", "rusty_screw", "rusty_shuriken", "rusty_sword",
            "scattered_bones", "scorched_scroll", "severed_claw", "shadowy_cloak",
            "shattered_armor", "shattered_gem", "shattered_vase",
            "shredded_scroll", "silk", "skeleton_key", "snake_fang",
            "sooty_candlestick", "spider_web", "splintered_staff", "stale_water",
            "supply_box", "tattered_map", "torn_banner", "torn_scroll",
            "unholy_symbol", "unlit_candle", "unlit_torch", "used_bandages",
            "warped_bow", "worn_boots", "worn_locket"
    );

    /** Epic-rarity quest items. Every id must also exist in {@link #IDS}. */
    private static final Set<String> EPIC_IDS = Set.of(
            "cursed_amulet", "cursed_ring", "cursed_tome",
            "dark_orb", "demon_horn", "forgotten_idol",
            "jeweled_crown", "mummified_hand", "skeleton_key",
            "unholy_symbol",
            "ancient_rune"
    );

    /** Rare-rarity quest items. Every id must also exist in {@link #IDS}. */
    private static final Set<String> RARE_IDS = Set.of(
            "ancient_banner", "ancient_coin", "ancient_tablet",
            "bat_wings", "bone_dice", "commendation_mark",
            "cracked_hourglass", "cracked_mirror",
            "dark_gemstone", "decaying_skull", "decrepit_crown",
            "demonic_leather", "engraved_locket",
            "fossilized_egg", "fossilized_tooth",
            "golden_key", "golden_necklace", "healing_herb",
            "jeweled_chalice", "moss_covered_idol", "mysterious_potion",
            "scorched_scroll", "severed_claw",
            "shadowy_cloak", "shattered_gem", "snake_fang", "splintered_staff",
            "warped_bow"
    );
    // Every other quest item gets this rarity.
    private static final class_1814 DEFAULT_RARITY = class_1814.field_8907;

    /** Quest-item ids that register as usable Cracked Moon tokens, mapped to
     *  their target {@link LunarMoon}. */
    private static final Map<String, LunarMoon> MOON_TOKEN_IDS = Map.of(
            "cracked_gemstone",  LunarMoon.BLOOD,
            "cracked_bell",      LunarMoon.HARVEST,
            "cracked_hourglass", LunarMoon.BLUE
    );

    /** Id → Item lookup, populated at class init in {@link #IDS} order. */
    public static final Map<String, class_1792> ITEMS = new LinkedHashMap<>();

    /** Validate that {@link #EPIC_IDS} and {@link #RARE_IDS} only contain
     *  ids that exist in {@link #IDS} — typos here would silently demote
     *  a tier. Throws at class-init. */
    static {
        // Field initializers and static blocks run in textual order, so IDS, EPIC_IDS and RARE_IDS
        // are already set here. A bad id stops class loading before any item is registered.
        for (String id : EPIC_IDS)
            if (!IDS.contains(id))
                throw new IllegalStateException("QuestItems.EPIC_IDS contains unknown id: " + id);
        for (String id : RARE_IDS)
            if (!IDS.contains(id))
                throw new IllegalStateException("QuestItems.RARE_IDS contains unknown id: " + id);
    }

    /**
     * An id is epic first, then rare, then DEFAULT_RARITY. An id in both sets is treated as epic.
     */
    private static class_1814 rarityOf(String id) {
        if (EPIC_IDS.contains(id)) return class_1814.field_8904;
        if (RARE_IDS.contains(id)) return class_1814.field_8903;
        return DEFAULT_RARITY;
    }

    static {
        // This must come after the ITEMS declaration and the validation block. ITEMS keeps IDS
        // order, which the quest tab shows in that order.
        for (String id : IDS) {
            ITEMS.put(id, register(id, rarityOf(id)));
        }
    }

    public static void init() {}

    /**
     * Rarity and token type are independent. For example, "cracked_hourglass" is both rare and a
     * BLUE moon token, so it becomes a CrackedMoonItem with rare rarity.
     */
    private static class_1792 register(String path, class_1814 rarity) {
        class_1792.class_1793 props = new class_1792.class_1793().method_7894(rarity);
        // A MOON_TOKEN_IDS key that is missing from IDS is never registered as a token.
        // tokenItemFor would then return null for that moon.
        LunarMoon moon = MOON_TOKEN_IDS.get(path);
        class_1792 item = moon != null
                ? new CrackedMoonItem(moon, props)
                : new class_1792(props);
        return class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655("faithbound", path),
                item
        );
    }

    /** Cracked Moon item for the given moon, or {@code null} if none
     *  exists for it. */
    public static class_1792 tokenItemFor(LunarMoon moon) {
        // A linear scan over three entries. If two ids ever mapped to the same moon, the result
        // would depend on Map.of iteration order.
        for (Map.Entry<String, LunarMoon> e : MOON_TOKEN_IDS.entrySet()) {
            if (e.getValue() == moon) return ITEMS.get(e.getKey());
        }
        // Returned for any moon with no token id, including null.
        return null;
    }
}
