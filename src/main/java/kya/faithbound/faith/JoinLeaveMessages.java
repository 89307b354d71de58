package kya.faithbound.faith;

import java.util.List;
import java.util.Locale;

import kya.faithbound.config.FaithboundAnnouncementConfigManager;
import kya.faithbound.network.NameColoredMessagePayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

/**
 * Broadcasts a faith-coloured join/leave line to every online player when
 * join/leave messages are enabled in the announcement config. The message
 * key is chosen by the player's faith.
 */
public final class JoinLeaveMessages {
    private static final String JOIN_KEY_PREFIX = "faithbound.joinleave.join";
    private static final String LEAVE_KEY_PREFIX = "faithbound.joinleave.leave";
    /** Colour of the rest of the line for UNCHOSEN players. */
    private static final int UNCHOSEN_COLOR = 0x4ECB5B;

    private JoinLeaveMessages() {
    }

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server)
                -> broadcast(handler.method_32311(), JOIN_KEY_PREFIX));
        // The leave line uses the player's faith at the moment of disconnect.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server)
                -> broadcast(handler.method_32311(), LEAVE_KEY_PREFIX));
    }

    private static void broadcast(class_3222 player, String keyPrefix) {
        if (!FaithboundAnnouncementConfigManager.get().joinLeaveMessagesEnabled) return;
        Faith faith = FaithboundComponents.FAITH.get(player).getFaith();
        // Produces keys such as "faithbound.joinleave.leave.unchosen".
        String key = keyPrefix + "." + faith.name().toLowerCase(Locale.ROOT);
        // Name segment: no colour (-1) for unchosen, otherwise the saturated
        // faith colour. The rest: the unchosen colour or a muted faith tint.
        int nameColor = faith == Faith.UNCHOSEN ? -1 : FaithColors.of(faith);
        // For chosen players this is the muted tint, for example 0xBFA45B for ACOLYTE.
        int restColor = faith == Faith.UNCHOSEN ? UNCHOSEN_COLOR : FaithColors.mutedOf(faith);
        NameColoredMessagePayload payload = new NameColoredMessagePayload(
                key, player.method_7334().getName(), nameColor, restColor, List.of());
        for (class_3222 online : player.method_5682().method_3760().method_14571()) {
            ServerPlayNetworking.send(online, payload);
        }
    }
}
