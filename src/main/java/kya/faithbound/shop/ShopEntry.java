package kya.faithbound.shop;

import java.util.List;
import java.util.Set;

import kya.faithbound.faith.FaithSide;

import net.minecraft.class_1799;

/**
 * One catalogue product as parsed from the shop file. {@code group} is the set it belongs to ("" for
 * none), {@code teams} the sides that may buy it (empty for both), {@code give} the stacks handed
 * over, and {@code stock} how many may ever be sold (-1 for unlimited).
 */
public record ShopEntry(String id, String name, String category, String group, long price,
                        Set<FaithSide> teams, List<class_1799> give, int stock, boolean enabled) {

    /** Whether the side may buy it: enabled, and open to both sides or to this one. */
    public boolean availableTo(FaithSide side) {
        return enabled && (teams.isEmpty() || teams.contains(side));
    }

    /** Whether the product belongs to a set. */
    public boolean isSet() {
        return !group.isEmpty();
    }
}
