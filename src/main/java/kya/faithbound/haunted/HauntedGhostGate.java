package kya.faithbound.haunted;

import kya.faithbound.Faithbound;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;

/**
 * Discards ghosts from the haunted_encounters mod whenever one loads anywhere but
 * the overworld on a full-moon night.
 *
 * Ghosts are recognised by their class-name prefix rather than by registry id.
 * The check runs on every server-side entity load, so a ghost that was already in
 * the world is discarded too if it loads again outside such a night.
 *
 * Only registered when haunted_encounters is installed.
 */
public final class HauntedGhostGate {
    /**
     * Package prefix shared by the mod's custom ghost entity classes.
     */
    private static final String GHOST_PACKAGE = "necro.haunted.encounters.common.entity.custom.";

    /**
     * Moon phase value treated as the full moon; any other phase keeps ghosts out.
     */
    private static final int FULL_MOON = 0;
    private static final long DUSK_TICK = 12_542L;
    private static final long DAWN_TICK = 23_859L;
    public static final long DAY_TICKS = 24_000L;

    /**
     * Static and never reset, so only the first discard of a server run is logged.
     */
    private static boolean discardLogged;

    private HauntedGhostGate() {
    }

    /**
     * True only in the overworld on a full-moon night, from dusk until dawn.
     */
    public static boolean allowsGhostSpawn(class_1937 level) {
        if (!level.method_27983().equals(class_1937.field_25179) || level.method_30273() != FULL_MOON) {
            return false;
        }
        // Day time keeps counting across days, so it is reduced to the tick within the current
        // day. For example, 36,600 becomes 12,600, which falls inside the window.
        long timeOfDay = level.method_8532() % DAY_TICKS;
        // Dusk is inclusive and dawn exclusive, so tick 23,859 already counts as day.
        return timeOfDay >= DUSK_TICK && timeOfDay < DAWN_TICK;
    }

    public static void register() {
        if (!FabricLoader.getInstance().isModLoaded("haunted_encounters")) {
            return;
        }
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // A prefix match also catches classes in subpackages of GHOST_PACKAGE.
            if (!entity.getClass().getName().startsWith(GHOST_PACKAGE)) {
                return;
            }
            if (!allowsGhostSpawn(world)) {
                entity.method_31472();
                if (!discardLogged) {
                    discardLogged = true;
                    Faithbound.LOGGER.info(
                            "[haunted] Discarded a ghost that loaded outside a full moon night (moon phase {}, dayTime {}). Further discards this run aren't logged.",
                            world.method_30273(), world.method_8532() % DAY_TICKS
                    );
                }
            }
        });
    }
}
