package kya.faithbound.faith;

import java.util.List;

import kya.faithbound.Faithbound;
import kya.faithbound.config.FaithboundAnnouncementConfig;
import kya.faithbound.config.FaithboundAnnouncementConfigManager;
import kya.faithbound.network.FaithAnnouncementPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

/**
 * Server-side dispatch of faith-related announcements.
 *
 * <p>Each method looks up the matching boolean on
 * {@link FaithboundAnnouncementConfig} and, only when enabled, sends a
 * {@link FaithAnnouncementPayload} with the message key, the player's name
 * and the side translation keys to every player on the server.
 */
public final class FaithAnnouncements {
    private FaithAnnouncements() {
    }

    /** The Calling is granted to the player. */
    public static void called(class_3222 player) {
        // The config is looked up on every call, so each flag is read at the moment of sending.
        if (!config().calledEnabled) return;
        broadcast(player, "faithbound.announce.called");
    }

    /** The player is Awaiting Rite. */
    public static void awaitingRite(class_3222 player) {
        if (!config().awaitingRiteEnabled) return;
        broadcast(player, "faithbound.announce.awaiting_rite");
    }

    /** The player chose this side. */
    public static void joined(class_3222 player, FaithSide chosen) {
        if (!config().joinedEnabled) return;
        // The side id becomes the key suffix, for example "faithbound.announce.joined.acolyte".
        broadcast(player, "faithbound.announce.joined." + chosen.getId(),
                chosen.getTranslationKey());
    }

    /** The player swapped sides. */
    public static void swapped(class_3222 player, FaithSide from, FaithSide to) {
        if (!config().swappedEnabled) return;
        // The key is chosen by the destination side. The from and to translation keys are passed
        // in that order.
        broadcast(player, "faithbound.announce.swapped." + to.getId(),
                from.getTranslationKey(), to.getTranslationKey());
    }

    private static FaithboundAnnouncementConfig config() {
        return FaithboundAnnouncementConfigManager.get();
    }

    /**
     * called and awaitingRite pass no side keys, so the list is empty for them.
     */
    private static void broadcast(class_3222 player, String key, String... sideKeys) {
        FaithAnnouncementPayload payload = new FaithAnnouncementPayload(
                key,
                player.method_7334().getName(),
                List.of(sideKeys));
        // Every online player receives the payload, including the subject.
        for (class_3222 online : player.method_51469().method_8503().method_3760().method_14571()) {
            ServerPlayNetworking.send(online, payload);
        }
        Faithbound.LOGGER.info("Faith announcement {} for {} {}",
                key, payload.playerName(), payload.sideKeys());
    }
}
