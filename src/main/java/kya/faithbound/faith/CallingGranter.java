package kya.faithbound.faith;

import kya.faithbound.Faithbound;
import kya.faithbound.advancement.FaithboundAdvancements;
import kya.faithbound.board.FaithRoster;
import kya.faithbound.config.FaithboundCallingConfig;
import kya.faithbound.config.FaithboundCallingConfigManager;
import kya.faithbound.registry.FaithboundItems;
import kya.faithbound.registry.FaithboundSounds;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Server-tick granter of {@link FaithboundItems#THE_CALLING}.
 *
 * <p>For unchosen players, compares the persistent playtime counter to a
 * threshold derived deterministically from the player's UUID and the world
 * seed. On the exact tick when they match, the item is granted (if the
 * player does not already carry one, dropped if the inventory is full), the
 * whisper plays and the announcement goes out.
 *
 * <p>Both granting and whispering are gated on the faith being {@link
 * Faith#UNCHOSEN}; no new Calling arrives after the player has chosen.
 */
public final class CallingGranter {
    private CallingGranter() {
    }

    public static void register() {
        // Joining runs the catch-up grant, because tick() only fires on exact equality and can
        // miss a threshold that playtime has already passed.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server)
                -> onLogin(handler.method_32311()));
    }

    /**
     * Per-tick hook fired by {@link FaithComponentImpl#serverTick()} on
     * server-side players only. Fires exactly on the tick when the
     * cumulative playtime equals the threshold while the player is
     * unchosen.
     */
    public static void tick(class_3222 player, FaithComponent faith) {
        // Chosen players never receive a Calling or hear the whisper, even if their counter equals
        // the threshold.
        if (faith.getFaith() != Faith.UNCHOSEN) return;
        // The check is equality, so this fires at most once per value. If the threshold is lowered
        // below the current playtime, only onLogin catches the player up.
        if (faith.getPlaytimeTicks() != deriveThreshold(player)) return;
        // The whisper, announcement and roster refresh still happen when the player already
        // carries one. Only the item grant is skipped.
        if (!hasCalling(player)) giveCalling(player);
        playWhisper(player);
        FaithAnnouncements.called(player);
        FaithRoster.refresh(player);
    }

    /**
     * Catch-up path: if the player logs in already past the threshold while
     * unchosen but does not carry a Calling, grant one now, without the
     * whisper.
     */
    public static void onLogin(class_3222 player) {
        FaithComponent faith = FaithboundComponents.FAITH.get(player);
        if (faith.getFaith() != Faith.UNCHOSEN) return;
        // Uses >= rather than ==, so players who reached the threshold while offline, or while it
        // was lower, are still caught up.
        if (faith.getPlaytimeTicks() < deriveThreshold(player)) return;
        // There is no whisper or announcement on this path. A player who already carries the item
        // gets nothing further.
        if (hasCalling(player)) return;
        giveCalling(player);
    }

    private static int deriveThreshold(class_3222 player) {
        class_3218 world = player.method_51469();
        FaithboundCallingConfig config = FaithboundCallingConfigManager.get();
        return CallingThreshold.derive(player.method_5667(), world.method_8412(),
                config.minTicks(), config.maxTicks());
    }

    public static boolean hasCalling(class_3222 player) {
        return player.method_31548().method_55753(s -> s.method_31574(FaithboundItems.THE_CALLING));
    }

    private static void giveCalling(class_3222 player) {
        class_1799 stack = new class_1799(FaithboundItems.THE_CALLING);
        // If the stack does not fit in the inventory, it is dropped at the player instead of being
        // lost.
        if (!player.method_31548().method_7394(stack)) {
            player.method_7328(stack, false);
        }
        // This runs on both the tick and login paths, and also when the stack was dropped rather
        // than stored.
        FaithboundAdvancements.onCallingGranted(player);
        Faithbound.LOGGER.info("Granted The Calling to {}", player.method_7334().getName());
    }

    private static void playWhisper(class_3222 player) {
        player.method_17356(
                FaithboundSounds.WHISPER,
                class_3419.field_15246,
                1.0f,
                1.0f);
    }
}
