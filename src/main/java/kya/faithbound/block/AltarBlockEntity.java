package kya.faithbound.block;

import kya.faithbound.registry.FaithboundBlockEntities;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/** Block entity of the altar; it stores no data of its own. */
public class AltarBlockEntity extends class_2586 {
    /**
     * Bound to the altar type registered in FaithboundBlockEntities.
     */
    public AltarBlockEntity(class_2338 pos, class_2680 state) {
        super(FaithboundBlockEntities.ALTAR_BLOCK_ENTITY, pos, state);
    }
}
