package kya.faithbound.item;

import java.util.List;

import kya.faithbound.Faithbound;
import kya.faithbound.advancement.FaithboundAdvancements;
import kya.faithbound.faith.FaithColors;
import kya.faithbound.faith.FaithboundComponents;
import kya.faithbound.lunar.FmmLunarCompat;
import kya.faithbound.lunar.LunarMoon;
import kya.faithbound.lunar.LunarSchedule;
import kya.faithbound.lunar.LunarScheduler;
import kya.faithbound.lunar.LunarStarchart;
import kya.faithbound.network.NameColoredMessagePayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * The Cracked Moon tokens, one per moon. Using a token in hand only tells the
 * player it needs a dais; the actual scheduling goes through tryScheduleMoon,
 * which refuses without scheduling anything when FMM's lunar events are
 * unavailable or another moon is already scheduled.
 */
public class CrackedMoonItem extends class_1792 {
    /**
     * Number of flavor-line variants per moon; the roll picks 0 to n-1 and appends
     * it to the translation key.
     */
    private static final int ANNOUNCE_VARIANTS = 3;
    private static final int NEEDS_DAIS_VARIANTS = 3;

    /** The moon this token names. */
    private final LunarMoon moon;

    public CrackedMoonItem(LunarMoon moon, class_1792.class_1793 properties) {
        super(properties);
        this.moon = moon;
    }

    public LunarMoon getMoon() {
        return moon;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(
                class_2561.method_43471("faithbound.lunar.token.tooltip." + moon.getId()).method_27692(class_124.field_1080)
        );
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 usedHand) {
        class_1799 stack = player.method_5998(usedHand);
        // Using the token in hand never schedules or consumes anything; it only shows a hint.
        if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
            class_5819 random = serverPlayer.method_37908().method_8409();
            // Rolls 0 to NEEDS_DAIS_VARIANTS - 1 and appends it, giving a key such as
            // "faithbound.lunar.token.needsDais.<id>.2".
            String key = "faithbound.lunar.token.needsDais." + moon.getId() + "." + random.method_43048(NEEDS_DAIS_VARIANTS);
            serverPlayer.method_7353(class_2561.method_43471(key), true);
            return class_1271.method_22431(stack);
        }
        return class_1271.method_22430(stack);
    }

    /**
     * Schedules the given moon for the next night. Returns true only when the moon
     * was scheduled; when FMM's lunar events are unavailable or another moon is
     * already scheduled, the player is told why and false is returned.
     */
    public static boolean tryScheduleMoon(LunarMoon moon, class_3222 serverPlayer) {
        // Checked first, so the schedule is neither read nor written while the lunar module is
        // off.
        if (!FmmLunarCompat.isAvailable()) {
            serverPlayer.method_7353(class_2561.method_43471("faithbound.lunar.token.unavailable"), true);
            return false;
        }
        MinecraftServer server = serverPlayer.method_5682();
        class_3218 overworld = server.method_30002();
        LunarSchedule schedule = LunarSchedule.get(server);
        long dayTime = overworld.method_8532();
        LunarMoon alreadyScheduled = schedule.getScheduledMoon();
        // Only one moon may be pending at a time. Nothing is scheduled, and false tells the caller
        // nothing changed.
        if (alreadyScheduled != null) {
            // Tell the player whether the pending moon rises tonight or tomorrow.
            boolean scheduledTonight = schedule.getScheduledNight() == LunarScheduler.computeNight(dayTime);
            serverPlayer.method_7353(
                    class_2561.method_43469(
                            "faithbound.lunar.token.alreadyScheduled",
                            moonName(alreadyScheduled),
                            timingPhrase(scheduledTonight)
                    ),
                    true
            );
            return false;
        }
        // The next night can still be the current one. That is why "tonight" is decided by
        // comparing it with computeNight rather than assumed.
        long targetNight = LunarScheduler.computeNextNight(dayTime);
        boolean tonight = targetNight == LunarScheduler.computeNight(dayTime);
        schedule.scheduleMoon(moon, targetNight);
        // The caller's UUID and name are stored next to the moon.
        schedule.setScheduledCaller(serverPlayer.method_5667(), serverPlayer.method_7334().getName());
        // Redraw the starchart right away so it shows the new schedule.
        LunarStarchart.broadcast(server);
        FaithboundAdvancements.onTokenSpent(serverPlayer, moon);

        serverPlayer.method_7353(
                class_2561.method_43469(tonight ? "faithbound.lunar.token.scheduled.tonight" : "faithbound.lunar.token.scheduled.tomorrow", moonName(moon)),
                true
        );
        broadcastAnnouncement(server, moon, serverPlayer, tonight);
        Faithbound.LOGGER.info("[lunar] {} scheduled a {} moon for night {}", serverPlayer.method_7334().getName(), moon.getId(), targetNight);
        return true;
    }

    /**
     * Sends every online player a randomly picked announcement line, carrying the
     * caller's name and faith colour, the moon's colour and whether it rises
     * tonight or tomorrow.
     */
    private static void broadcastAnnouncement(MinecraftServer server, LunarMoon moon, class_3222 player, boolean tonight) {
        class_5819 random = player.method_37908().method_8409();
        String line = "faithbound.lunar.token.announce." + moon.getId() + "." + random.method_43048(ANNOUNCE_VARIANTS);
        // Sent as a translation key rather than a built component.
        String timing = tonight ? "faithbound.lunar.timing.tonight" : "faithbound.lunar.timing.tomorrow";
        NameColoredMessagePayload packet = new NameColoredMessagePayload(
                line,
                player.method_7334().getName(),
                FaithColors.of(FaithboundComponents.FAITH.get(player).getFaith()),
                moon.getColor(),
                List.of(timing)
        );
        // Goes to every player online on the server, not only those in the caller's level.
        for (class_3222 target : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(target, packet);
        }
    }

    private static class_2561 moonName(LunarMoon moon) {
        return class_2561.method_43471("faithbound.lunar.moonname." + moon.getId());
    }

    private static class_2561 timingPhrase(boolean tonight) {
        return class_2561.method_43471(tonight ? "faithbound.lunar.timing.tonight" : "faithbound.lunar.timing.tomorrow");
    }
}
