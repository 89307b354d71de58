/*
 * At the head of Haunted Encounters' affectSpawn, the world of the spawned object is checked with
 * HauntedGhostGate. A refused entity is removed and the rest of affectSpawn is skipped. remap =
 * false keeps the non-Minecraft names as written. require = 0 lets loading continue if the hook
 * cannot be applied.
 */
package kya.faithbound.mixin.haunted;

import kya.faithbound.Faithbound;
import kya.faithbound.haunted.HauntedGhostGate;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Discards a ghost spawned through Haunted Encounters' spawn cause when its world doesn't allow
 * ghost spawns (outside a full moon night), complementing {@link GhostSpawningConditionMixin}.
 */
@Mixin(targets = "necro/haunted/encounters/common/spawning/GhostSpawnCause", remap = false)
public abstract class GhostSpawnCauseMixin {

    /**
     * Static, so it is shared by every instance. Once set, later discards in the same run log
     * nothing.
     */
    private static boolean blockLogged;

    @Inject(
            method = "affectSpawn",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private void faithbound$discardGhostsOutsideFullMoonNight(
            @Coerce Object action,
            @Coerce Object spawned,
            CallbackInfo ci
    ) {
        // Anything that is not a class_1297 returns here, and the original code runs on it.
        if (!(spawned instanceof class_1297 entity)) return;
        class_1937 level = entity.method_37908();
        if (HauntedGhostGate.allowsGhostSpawn(level)) return;

        // Two separate steps happen here: method_31472 acts on the entity, and cancel stops
        // affectSpawn's own body from running.
        entity.method_31472();
        ci.cancel();

        if (!blockLogged) {
            blockLogged = true;
            // The day time is reduced modulo DAY_TICKS, so a value of one full day plus 1000 ticks
            // logs as 1000.
            Faithbound.LOGGER.info(
                    "[haunted] Discarded a ghost spawn outside a full moon night (moon phase {}, dayTime {}). Further discards this run aren't logged.",
                    level.method_30273(), level.method_8532() % HauntedGhostGate.DAY_TICKS
            );
        }
    }

}
