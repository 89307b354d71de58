/*
 * Two head injections into Cobblemon's BasicSpawner gate ghost spawning. runForArea returns an
 * empty list for the spawner named ghost, and runForPosition returns null for Haunted Encounters'
 * position class, whenever HauntedGhostGate refuses the world. Names and worlds are read through
 * reflection, with Method handles cached in static fields on first use. On a reflection or cast
 * failure, the original method runs unchanged. Each kind of message is logged at most once per
 * run, through shared static flags.
 */
package kya.faithbound.mixin.haunted;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kya.faithbound.Faithbound;
import kya.faithbound.haunted.HauntedGhostGate;

import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks Cobblemon's spawner from running the {@code ghost} spawner's areas and Haunted
 * Encounters' ghost positions outside a full moon night. The world is read reflectively.
 */
@Mixin(targets = "com/cobblemon/mod/common/api/spawning/spawner/BasicSpawner", remap = false)
public abstract class GhostSpawningConditionMixin {

    /**
     * Matched against the runtime class name, so only that exact class is gated and a subclass
     * with another name would pass through.
     */
    private static final String HAUNTED_POSITION = "necro.haunted.encounters.common.spawning.GhostSpawnablePosition";

    /**
     * Resolved from the first Haunted Encounters position seen and reused for every later one.
     */
    private static Method getWorld;
    /**
     * getName is the trigger for the lazy lookup in runForArea. getZoneWorld is resolved in the
     * same step from the class of the first zone input seen.
     */
    private static Method getName;
    private static Method getZoneWorld;

    /**
     * These are two separate flags, so a logged block does not silence a later lookup failure or
     * the other way round.
     */
    private static boolean lookupFailureLogged;
    private static boolean blockLogged;

    /**
     * An empty list set at the head means the area yields no spawn results. Areas of spawners with
     * other names run normally.
     */
    @Inject(
            method = "runForArea(Lcom/cobblemon/mod/common/api/spawning/spawner/SpawningZoneInput;Ljava/lang/Integer;)Ljava/util/List;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private void faithbound$ghostAreaOnlyOnFullMoonNight(
            @Coerce Object zoneInput,
            @Coerce Object limit,
            CallbackInfoReturnable<List<Object>> cir
    ) {
        try {
            if (getName == null) {
                getName = this.getClass().getMethod("getName");
                getZoneWorld = zoneInput.getClass().getMethod("getWorld");
            }
            // A null name or any name other than ghost returns here, leaving the area ungated.
            if (!"ghost".equals(getName.invoke(this))) return;

            Object maybeWorld = getZoneWorld.invoke(zoneInput);
            // If the world read back is null or not a class_1937, the gate is skipped and the area
            // runs as usual.
            if (maybeWorld instanceof class_1937 world && !HauntedGhostGate.allowsGhostSpawn(world)) {
                cir.setReturnValue(new ArrayList<>());
                logBlocked(world);
            }
        } catch (ReflectiveOperationException | ClassCastException exception) {
            // The exception is swallowed after a one-time log, so the spawner carries on with its
            // own rules instead of failing.
            logLookupFailure(exception);
        }
    }

    /**
     * Setting the return value at the head means the original method body does not run for a
     * refused Haunted Encounters position.
     */
    @Inject(
            method = "runForPosition(Lcom/cobblemon/mod/common/api/spawning/SpawnCause;Lcom/cobblemon/mod/common/api/spawning/position/SpawnablePosition;)Ljava/lang/Object;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 0
    )
    private void faithbound$ghostsOnlyOnFullMoonNight(
            @Coerce Object cause,
            @Coerce Object position,
            CallbackInfoReturnable<Object> cir
    ) {
        // This cheap name test comes first, so reflection only runs for Haunted Encounters
        // positions.
        if (!HAUNTED_POSITION.equals(position.getClass().getName())) return;

        try {
            // Lazy lookup on first use. Because the name filter above passed, the method is always
            // taken from the same class.
            if (getWorld == null) {
                getWorld = position.getClass().getMethod("getWorld");
            }

            Object maybeWorld = getWorld.invoke(position);
            if (maybeWorld instanceof class_1937 world && !HauntedGhostGate.allowsGhostSpawn(world)) {
                cir.setReturnValue(null);
                logBlocked(world);
            }
        } catch (ReflectiveOperationException | ClassCastException exception) {
            logLookupFailure(exception);
        }
    }

    /**
     * Shared by both injections. Only the first block, from either one, is ever logged.
     */
    private static void logBlocked(class_1937 world) {
        if (!blockLogged) {
            blockLogged = true;
            Faithbound.LOGGER.info(
                    "[haunted] Blocked a ghost spawn outside a full moon night (moon phase {}, dayTime {}). Further blocks this run aren't logged.",
                    world.method_30273(), world.method_8532() % HauntedGhostGate.DAY_TICKS
            );
        }
    }

    /**
     * Only the first exception is recorded. Later failures, even of a different type, are not
     * logged.
     */
    private static void logLookupFailure(Exception exception) {
        if (!lookupFailureLogged) {
            lookupFailureLogged = true;
            Faithbound.LOGGER.warn(
                    "[haunted] Couldn't read the world from Haunted Encounters' or Cobblemon's spawn data - ghosts will spawn as their own spawn rules allow until this is updated.",
                    exception
            );
        }
    }

}
