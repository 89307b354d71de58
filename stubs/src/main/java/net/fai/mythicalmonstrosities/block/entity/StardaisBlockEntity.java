// Stand-in for Fai's Mythical Monstrosities' Stardais block entity (the seated gemstone); not the real mod.
package net.fai.mythicalmonstrosities.block.entity;

import net.fai.mythicalmonstrosities.lunar.LunarEvent;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StardaisBlockEntity extends net.minecraft.class_2586 {
    private static final Logger LOGGER = LoggerFactory.getLogger("faismythicalmonstrosities");

    /** One type for the three Stardais blocks; registered by the stand-in's start-up. */
    public static class_2591<StardaisBlockEntity> TYPE;

    private class_1799 gemstone = class_1799.field_8037;
    private LunarEvent event;

    public StardaisBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    /** Seats the gemstone; the Stardais shows it while its event runs. */
    public void setGemstone(class_1799 stack, LunarEvent event) {
        this.gemstone = stack;
        this.event = event;
        method_5431();
        LOGGER.info("Stardais at {} {} {} holds {} for {}", method_11016().method_10263(),
                method_11016().method_10264(), method_11016().method_10260(), stack, event);
    }

    public void clearGemstone() {
        if (!gemstone.method_7960()) {
            LOGGER.info("Stardais at {} {} {} released {} of {}", method_11016().method_10263(),
                    method_11016().method_10264(), method_11016().method_10260(), gemstone, event);
        }
        gemstone = class_1799.field_8037;
        event = null;
        method_5431();
    }
}
