package kya.faithbound.client.scholar;

import kya.faithbound.Faithbound;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.version.VersionPredicate;

/**
 * <p>Checks the installed Scholar against the version range the in-world
 * tooltip icon-frame fix ({@code InWorldTooltipMixin}) was tested against.</p>
 *
 * <p>It only warns: it never crashes and never disables the fix. If Scholar is
 * outside the range, someone should re-check the fix in-game. Without Scholar
 * installed nothing is checked.</p>
 */
@Environment(EnvType.CLIENT)
public final class ScholarTooltipCompat {
    /**
     * Scholar versions the chiseled-bookshelf frame fix has been tested against.
     * An installed Scholar outside this range gets a warning.
     */
    private static final String KNOWN_GOOD_RANGE = ">=1.2.5 <1.3.0";

    private ScholarTooltipCompat() {
    }

    /**
     * Returns quietly when Scholar is absent. An out-of-range or unparsable version only logs a
     * warning and never stops the game.
     */
    public static void checkVersion() {
        if (!FabricLoader.getInstance().isModLoaded("scholar")) {
            return;
        }
        // The container is present here because isModLoaded just returned true for the same id, so
        // orElseThrow does not fire.
        Version installed = FabricLoader.getInstance().getModContainer("scholar").orElseThrow()
                .getMetadata().getVersion();
        try {
            // The range is parsed inside the try because parse declares VersionParsingException. A
            // malformed constant is logged rather than thrown.
            VersionPredicate knownGood = VersionPredicate.parse(KNOWN_GOOD_RANGE);
            if (!knownGood.test(installed)) {
                Faithbound.LOGGER.warn(
                        "Scholar {} is installed, outside the range ({}) the chiseled-bookshelf/lectern tooltip "
                                + "icon-frame fix (InWorldTooltipMixin) was tested against. The fix may not be applying "
                                + "correctly - check in-game and update the known-good range if it's fine.",
                        installed, KNOWN_GOOD_RANGE);
            }
        } catch (VersionParsingException e) {
            Faithbound.LOGGER.warn("Failed to parse Scholar's known-good version range ({}) for the tooltip fix "
                    + "compatibility check.", KNOWN_GOOD_RANGE, e);
        }
    }
}
