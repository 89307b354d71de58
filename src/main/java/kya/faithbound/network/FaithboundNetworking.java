package kya.faithbound.network;

import kya.faithbound.faith.Faith;
import kya.faithbound.faith.FaithComponent;
import kya.faithbound.faith.FaithboundComponents;
import kya.faithbound.faith.FaithboundTeams;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2703;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

/**
 * Server-side networking glue. Registers payload types once and offers helpers to push an
 * up-to-date {@link FaithSyncPayload} to a single player (on join / respawn) and to broadcast a
 * faith choice to everyone.
 */
public final class FaithboundNetworking {

    private FaithboundNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(FaithSyncPayload.TYPE, FaithSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FaithBroadcastPayload.TYPE, FaithBroadcastPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FaithAnnouncementPayload.TYPE, FaithAnnouncementPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(NameColoredMessagePayload.TYPE, NameColoredMessagePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CatchAnnouncementPayload.TYPE, CatchAnnouncementPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StardaisDisplayPayload.TYPE, StardaisDisplayPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StarchartPayload.TYPE, StarchartPayload.CODEC);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 joined = handler.method_32311();
            sendTo(joined);
            sendRosterTo(joined);
            publishFaithChange(joined);
        });

        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> sendTo(newPlayer));
    }

    /** Sends the player their own faith state. */
    public static void sendTo(class_3222 player) {
        FaithComponent faith = FaithboundComponents.FAITH.get(player);
        ServerPlayNetworking.send(player, FaithSyncPayload.of(faith));
    }

    /**
     * On join, sends the newcomer the faith of every player online, their own included.
     */
    private static void sendRosterTo(class_3222 player) {
        for (class_3222 online : playerList(player).method_14571()) {
            Faith faith = FaithboundComponents.FAITH.get(online).getFaith();
            ServerPlayNetworking.send(player, new FaithBroadcastPayload(online.method_5667(), faith));
        }
    }

    /** Applies the player's faith to their team and broadcasts it to every online player. */
    public static void publishFaithChange(class_3222 player) {
        Faith faith = FaithboundComponents.FAITH.get(player).getFaith();
        FaithboundTeams.assign(player, faith);
        broadcastFaith(player);
        // Re-sends the player's player-info entry to every viewer.
        playerList(player).method_14581(new class_2703(
                class_2703.class_5893.field_29139, player));
    }

    /** Sends {@code player}'s faith to every online player. */
    private static void broadcastFaith(class_3222 player) {
        Faith faith = FaithboundComponents.FAITH.get(player).getFaith();
        FaithBroadcastPayload payload = new FaithBroadcastPayload(player.method_5667(), faith);
        for (class_3222 online : playerList(player).method_14571()) {
            ServerPlayNetworking.send(online, payload);
        }
    }

    private static class_3324 playerList(class_3222 anyone) {
        return anyone.method_51469().method_8503().method_3760();
    }
}
