package kya.faithbound.item;

import kya.faithbound.Faithbound;
import kya.faithbound.faith.Faith;
import kya.faithbound.faith.FaithAnnouncements;
import kya.faithbound.faith.FaithComponent;
import kya.faithbound.faith.FaithboundComponents;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/**
 * The Answer: used by an Unchosen player, it consumes one Answer and flags the
 * player as awaiting their rite. The announcement is only sent the first time the
 * player starts awaiting.
 */
public class AnswerItem extends class_1792 {
    public AnswerItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 usedHand) {
        class_1799 stack = player.method_5998(usedHand);
        // Faith state only changes on the server; elsewhere the held stack is returned untouched.
        if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
            FaithComponent faith = FaithboundComponents.FAITH.get(serverPlayer);
            if (faith.getFaith() == Faith.UNCHOSEN) {
                // Read before the flag is set, so the announcement fires only on the first use.
                // Later uses still consume an Answer and log a line.
                boolean alreadyAwaiting = faith.isAwaitingRite();
                faith.setAwaitingRite(true);
                stack.method_7934(1);
                if (!alreadyAwaiting) {
                    FaithAnnouncements.awaitingRite(serverPlayer);
                }
                Faithbound.LOGGER.info("{} used The Answer, now awaiting their rite", serverPlayer.method_7334().getName());
            }
        }
        return class_1271.method_29237(stack, level.method_8608());
    }
}
