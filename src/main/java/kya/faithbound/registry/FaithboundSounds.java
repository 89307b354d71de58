package kya.faithbound.registry;

import kya.faithbound.Faithbound;

import net.minecraft.class_2378;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Faithbound's custom sound events. Source assets live under
 * {@code assets/faithbound/sounds/...} with a {@code sounds.json} manifest
 * mapping each event id to the file paths.
 *
 * Add a new sound:
 *   1. Drop the .ogg file under {@code assets/faithbound/sounds/<path>.ogg}.
 *   2. Add the path under the event's {@code sounds} array in
 *      {@code assets/faithbound/sounds.json}.
 *   3. Register a sound event here; each is created as a variable-range
 *      event so the {@code range} in sounds.json sets the audible radius.
 */
public final class FaithboundSounds {

    /**
     * Each constant's id must match an event key in sounds.json, or the event exists but has no
     * sound files.
     */
    public static final class_3414 WHISPER = register("whisper");
    public static final class_3414 SWAP = register("swap");
    public static final class_3414 JOIN_SWELL = register("join_swell");
    public static final class_3414 JOIN_IMPACT = register("join_impact");

    private FaithboundSounds() {
    }

    public static void init() {
    }

    /**
     * The same id is used both as the registry key and as the event's own id, so the two cannot
     * drift apart.
     */
    private static class_3414 register(String path) {
        return class_2378.method_10230(
                class_7923.field_41172,
                Faithbound.id(path),
                class_3414.method_47908(Faithbound.id(path))
        );
    }
}
