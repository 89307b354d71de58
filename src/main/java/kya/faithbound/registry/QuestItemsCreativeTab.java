/*
 * Builds a second creative tab keyed faithbound:quest_items. Its entries are every value of
 * QuestItems.ITEMS, in that map's insertion order, which follows QuestItems.IDS. Its stack
 * supplier uses the jeweled_crown entry. The map is read only when the lambdas run, and register()
 * must be called to add TAB under KEY.
 */
package kya.faithbound.registry;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/**
 * Separate creative tab holding every quest item, so the main Faithbound tab
 * stays focused on Sol + Vows + blocks + cross-region igniters.
 */
public final class QuestItemsCreativeTab {

    public static final class_5321<class_1761> KEY = class_5321.method_29179(
            class_7923.field_44687.method_30517(),
            class_2960.method_60655("faithbound", "quest_items")
    );

    /**
     * The supplier relies on jeweled_crown being listed in QuestItems.IDS; for an id not present,
     * ITEMS.get would return null.
     */
    public static final class_1761 TAB = FabricItemGroup.builder()
            .method_47320(() -> new class_1799(QuestItems.ITEMS.get("jeweled_crown")))
            .method_47321(class_2561.method_43471("itemGroup.faithbound.quest_items"))
            .method_47317((parameters, output) ->
                    QuestItems.ITEMS.values().forEach(output::method_45421))
            .method_47324();

    private QuestItemsCreativeTab() {}

    /**
     * Registers the already-built TAB under KEY in the class_7923.field_44687 registry.
     */
    public static void register() {
        class_2378.method_39197(class_7923.field_44687, KEY, TAB);
    }
}
