package kya.faithbound.item;

import net.minecraft.class_1792;

/**
 * The Calling: granted once an unchosen player's playtime reaches their threshold (see
 * CallingGranter). It only marks that moment, so it adds nothing to a plain item.
 */
public class TheCallingItem extends class_1792 {
    public TheCallingItem(class_1792.class_1793 properties) {
        super(properties);
    }
}
