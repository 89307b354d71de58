package kya.faithbound.lunar;

import kya.faithbound.network.StardaisDisplayPayload;
import kya.faithbound.registry.QuestItems;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Server side of the pending moon token display above a Stardais. Sends a
 * {@link StardaisDisplayPayload} to every online player when the display
 * changes, and to each player who joins.
 */
public final class LunarStardaisDisplay {

    private LunarStardaisDisplay() {}

    public static void registerJoinSync() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sendTo(handler.method_32311()));
    }

    /**
     * Tells every online player that {@code stardaisPos} is showing
     * {@code displayStack} (sent as a 1-count copy). Every client simply
     * replaces whatever it had.
     */
    public static void broadcastSet(MinecraftServer server, class_2338 stardaisPos, class_1799 displayStack) {
        // One payload is shared by all players. Only the position and a single item of the stack
        // are sent.
        StardaisDisplayPayload payload = new StardaisDisplayPayload(stardaisPos, displayStack.method_46651(1));
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /**
     * Tells every online player that no position is currently waiting on a
     * moon.
     */
    public static void broadcastClear(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            // EMPTY carries no position, so clients drop whatever display they held.
            ServerPlayNetworking.send(player, StardaisDisplayPayload.EMPTY);
        }
    }

    /**
     * Sends {@code player} the current state: the scheduled moon's
     * {@link QuestItems} token at the pending Stardais, or
     * {@link StardaisDisplayPayload#EMPTY} if nothing is pending.
     */
    public static void sendTo(class_3222 player) {
        LunarSchedule schedule = LunarSchedule.get(player.method_5682());
        class_2338 pos = schedule.getScheduledStardaisPos();
        LunarMoon moon = schedule.getScheduledMoon();
        // Both a position and a scheduled moon are needed. Either one alone shows nothing.
        if (pos == null || moon == null) {
            ServerPlayNetworking.send(player, StardaisDisplayPayload.EMPTY);
            return;
        }
        class_1792 tokenItem = QuestItems.tokenItemFor(moon);
        // A moon without a token item is shown as EMPTY rather than as a blank stack.
        ServerPlayNetworking.send(player, tokenItem == null ? StardaisDisplayPayload.EMPTY
                : new StardaisDisplayPayload(pos, new class_1799(tokenItem)));
    }
}
