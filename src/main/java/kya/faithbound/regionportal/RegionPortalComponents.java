/*
 * Registers the REGION item data component under the "faithbound" namespace, saved through
 * Region.CODEC. Registration happens when the class is first initialised; RegionIgniterItem reads
 * the component to pick its region.
 */
package kya.faithbound.regionportal;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public final class RegionPortalComponents {

    /** The region an item stack is bound to. */
    public static final class_9331<Region> REGION = register("region",
            class_9331.<Region>method_57873().method_57881(Region.CODEC).method_57880());

    private RegionPortalComponents() {
    }

    /**
     * Calling this forces class initialisation, so REGION is registered before anything else uses
     * it.
     */
    public static void init() {
    }

    private static <T> class_9331<T> register(String path, class_9331<T> type) {
        return class_2378.method_10230(class_7923.field_49658,
                class_2960.method_60655("faithbound", path), type);
    }
}
