/*
 * Cancels breaking of Stardais blocks by players not in creative mode, using the block set
 * FmmStardaisInterceptor resolved, and tells server-side players why.
 */
package kya.faithbound.lunar;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Stops players who are not in creative mode from breaking FMM's Stardais blocks.
 */
public final class FmmStardaisProtection {

    private static final String FMM_NAMESPACE = "faismythicalmonstrosities";

    private FmmStardaisProtection() {
    }

    public static void register() {
        if (!FabricLoader.getInstance().isModLoaded(FMM_NAMESPACE)) return;

        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) -> {
            // The set stays empty until FmmStardaisInterceptor.register has run, so that must be
            // called first or every break passes.
            if (!FmmStardaisInterceptor.isStardaisBlock(state.method_26204())) return true;
            if (player.method_7337()) return true;

            if (player instanceof class_3222 serverPlayer) {
                serverPlayer.method_7353(
                        class_2561.method_43471("faithbound.lunar.stardais.protected"),
                        true
                );
            }
            // Returning false from BEFORE cancels the break.
            return false;
        });
    }
}
