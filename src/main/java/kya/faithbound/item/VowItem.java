package kya.faithbound.item;

import net.minecraft.class_1792;

/**
 * The Vow: used on an altar by an unchosen player, it joins them to the altar's side. The altar
 * does that work (AltarBlock checks for this item), so it adds nothing to a plain item.
 */
public class VowItem extends class_1792 {
    public VowItem(class_1792.class_1793 properties) {
        super(properties);
    }
}
