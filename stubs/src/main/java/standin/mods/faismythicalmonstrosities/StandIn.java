// Stand-in for Fai's Mythical Monstrosities' start-up (its Stardais blocks); not the real mod.
package standin.mods.faismythicalmonstrosities;

import net.fai.mythicalmonstrosities.block.StardaisBlock;
import net.fai.mythicalmonstrosities.block.entity.StardaisBlockEntity;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class StandIn {
    private StandIn() {
    }

    /** Registers the three Stardais blocks and their block entity type, before the project initialises. */
    public static void init() {
        for (String path : new String[] {"stardais_aurelia", "stardais_luminara", "stardais_nocturna"}) {
            class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("faismythicalmonstrosities", path),
                    new StardaisBlock(class_4970.class_2251.method_9637()));
        }
        StardaisBlockEntity.TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("faismythicalmonstrosities", "stardais"),
                class_2591.class_2592.method_20528(StardaisBlockEntity::new).method_11034(null));
    }
}
