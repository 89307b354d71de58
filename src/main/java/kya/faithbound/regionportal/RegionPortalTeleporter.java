package kya.faithbound.regionportal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kya.faithbound.Faithbound;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Linger-then-teleport logic for the cross-region teleporters.
 * {@link #handleCollision} is called each tick a player touches a portal
 * belonging to a {@link Region}.
 *
 * A player must remain in the portal for
 * {@code RegionPortalConfig.lingerTicks} ticks before they are actually
 * teleported to the region's configured destination.
 */
public final class RegionPortalTeleporter {

    private RegionPortalTeleporter() {}

    /** Per-player ticks spent standing inside a region portal block. Cleared
     *  on disconnect. */
    private static final Map<UUID, Integer> ticksInPortal = new HashMap<>();
    /** Per-player server tick of the last portal contact, so a gap between visits starts the count over. */
    private static final Map<UUID, Integer> lastContactTick = new HashMap<>();

    /**
     * Disconnects clear the linger count so a player who drops out partway through lingering does
     * not resume with a partial count on their next visit. The key is the same UUID that
     * handleCollision uses.
     */
    public static void register() {
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                clear(handler.method_32311().method_5667()));
    }

    /**
     * Called once per tick of contact, so the linger count measures calls, not time. The
     * destination is always in the same `level` the collision happened in.
     */
    public static void handleCollision(class_3222 player, Region region, class_3218 level) {
        // Spectators and dead players never trigger a teleport.
        if (player.method_30230() || !player.method_5805()) return;

        UUID id = player.method_5667();
        RegionPortalConfig cfg = RegionPortalConfigManager.get();
        // A tick without contact since the last one (a step out) starts the count over.
        int now = level.method_8503().method_3780();
        Integer last = lastContactTick.put(id, now);
        if (last == null || last < now - 1) ticksInPortal.remove(id);
        // The first touch stores 1 and each later tick adds 1. With lingerTicks = 40, the 40th
        // consecutive call teleports. If lingerTicks is 1 or less, the first touch teleports.
        int inside = ticksInPortal.merge(id, 1, Integer::sum);
        if (inside < cfg.lingerTicks) return;
        // Reset so a still-inside player doesn't re-trigger immediately on
        // their next tick.
        ticksInPortal.remove(id);

        // Destinations are looked up by region id. A region with no entry takes the branch below
        // and is never teleported.
        RegionPortalConfig.Destination dest = cfg.destinations.get(region.getId());
        if (dest == null) {
            // The cooldown is applied on this path too, as after a teleport, and the count has
            // already been removed above.
            player.method_51850(cfg.cooldownTicks);
            player.method_7353(
                    class_2561.method_43469(
                            "faithbound.regionportal.no_destination",
                            class_2561.method_43471("faithbound.regionportal.region." + region.getId())
                    ),
                    true
            );
            Faithbound.LOGGER.info("[regionportal] {} touched a {} portal with no destination configured",
                    player.method_7334().getName(), region.getId());
            return;
        }

        // The player is moved before the sound is played, and the sound is placed at the
        // destination coordinates, not at the portal.
        player.method_48105(level, dest.x, dest.y, dest.z, Set.of(), dest.yaw, dest.pitch);
        player.method_51850(cfg.cooldownTicks);

        level.method_43128(
                null, dest.x, dest.y, dest.z,
                class_3417.field_14716, class_3419.field_15248,
                cfg.teleportSoundVolume, 1.0f
        );

        Faithbound.LOGGER.info("[regionportal] {} teleported to {} ({}, {}, {})",
                player.method_7334().getName(), region.getId(), dest.x, dest.y, dest.z);
    }

    /** Drop the player's tick count. Also wired to run on disconnect. */
    public static void clear(UUID playerId) {
        ticksInPortal.remove(playerId);
        lastContactTick.remove(playerId);
    }
}
