package kya.faithbound.lunar;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kya.faithbound.Faithbound;
import kya.faithbound.item.CrackedMoonItem;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

/**
 * Registers the {@link UseBlockCallback} that lets a {@link CrackedMoonItem} be used on one of FMM's
 * Stardais blocks to schedule its moon. The blocks are looked up by registry id, and only when FMM
 * is loaded.
 *
 * On the client the callback only returns {@code SUCCESS}; the server does the scheduling.
 */
public final class FmmStardaisInterceptor {

    private static final String FMM_NAMESPACE = "faismythicalmonstrosities";

    // Registry paths of FMM's Stardais blocks.
    private static final List<String> STARDAIS_PATHS =
            List.of("stardais_aurelia", "stardais_luminara", "stardais_nocturna");

    /**
     * Stays empty until register() resolves at least one block, so isStardaisBlock is false when
     * FMM is absent or nothing resolved.
     */
    private static Set<class_2248> stardaisBlocks = Set.of();

    private FmmStardaisInterceptor() {}

    public static void register() {
        if (!FabricLoader.getInstance().isModLoaded(FMM_NAMESPACE)) return;
        Set<class_2248> resolved = resolveStardaisBlocks();
        // A partial match is not fatal: the blocks that did resolve are still registered below.
        if (resolved.size() != STARDAIS_PATHS.size()) {
            Faithbound.LOGGER.warn(
                    "[lunar] Only found {}/{} of FMM's Stardais blocks by registry id - FMM may "
                            + "have renamed one on an update. Cracked tokens will only work on whichever ones resolved.",
                    resolved.size(), STARDAIS_PATHS.size());
        }
        // With no blocks found, no callback is registered.
        if (resolved.isEmpty()) return;
        stardaisBlocks = resolved;

        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Spectators can't use tokens
            if (player.method_7325()) return class_1269.field_5811;

            class_1799 stack = player.method_5998(hand);
            class_1792 held = stack.method_7909();
            if (!(held instanceof CrackedMoonItem cracked)) return class_1269.field_5811;

            class_2338 pos = hit.method_17777();
            class_2248 target = world.method_8320(pos).method_26204();
            // Checks run cheapest first. Any other item, block or player falls through untouched.
            if (!stardaisBlocks.contains(target)) return class_1269.field_5811;

            // The client returns success without scheduling, so only the server changes state.
            if (world.field_9236) return class_1269.field_5812;

            if (player instanceof class_3222 serverPlayer) {
                // Success is returned whether or not scheduling worked, so a refused token still
                // ends the interaction. The token is consumed only on success.
                if (CrackedMoonItem.tryScheduleMoon(cracked.getMoon(), serverPlayer)) {
                    // Copy one token for the display before consuming it from the hand.
                    class_1799 display = stack.method_46651(1);
                    // With a one-item stack, shrinking first would leave nothing to copy.
                    stack.method_7934(1);
                    LunarSchedule.get(serverPlayer.method_5682()).setScheduledStardaisPos(pos);
                    playPopInEffect(serverPlayer.method_51469(), pos);
                    LunarStardaisDisplay.broadcastSet(serverPlayer.method_5682(), pos, display);
                }
                return class_1269.field_5812;
            }
            // A server-side player that is not a server player entity is passed through.
            return class_1269.field_5811;
        });
    }

    /**
     * Shared with FmmStardaisProtection so both use the same resolved block set.
     */
    public static boolean isStardaisBlock(class_2248 block) {
        return stardaisBlocks.contains(block);
    }

    /**
     * Sound and particle burst at the Stardais when a token is placed on it.
     */
    private static void playPopInEffect(class_3218 world, class_2338 pos) {
        // Centre of the block, a little below its top: pos (10, 64, -3) gives (10.5, 64.8, -2.5).
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 0.8;
        double z = pos.method_10260() + 0.5;
        world.method_43128(null, x, y, z, class_3417.field_14709, class_3419.field_15245, 0.5f, 1.85f);
        world.method_14199(class_2398.field_11205, x, y, z, 20, 0.3, 0.25, 0.3, 0.02);
    }

    /**
     * Ids that are not registered are skipped, so the set holds at most STARDAIS_PATHS.size()
     * blocks.
     */
    private static Set<class_2248> resolveStardaisBlocks() {
        Set<class_2248> blocks = new HashSet<>();
        for (String path : STARDAIS_PATHS) {
            class_7923.field_41175
                    .method_17966(class_2960.method_60655(FMM_NAMESPACE, path))
                    .ifPresent(blocks::add);
        }
        return blocks;
    }
}
