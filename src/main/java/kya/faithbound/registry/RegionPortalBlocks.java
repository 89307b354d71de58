/*
 * Creates each Region's frame blocks and the portal block, registering them under faithbound ids
 * during class initialization. Each region's frames are recorded in FRAME_BLOCKS, which
 * isFrameBlock tests against. The static block sits above REGION_PORTAL, so all frames register
 * before the portal block. Kanto gets two frame blocks and Johto, Hoenn, Sinnoh and Spawn one
 * each, with settings taken from the helper methods below.
 */
package kya.faithbound.registry;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import kya.faithbound.regionportal.Region;
import kya.faithbound.regionportal.RegionCryingObsidianBlock;
import kya.faithbound.regionportal.RegionPortalBlock;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_2766;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Frame blocks for the Region Portals (cross-region teleporters), one set per
 * {@link Region}, plus the portal block itself.
 */
public final class RegionPortalBlocks {

    private RegionPortalBlocks() {}

    /** Frame materials keyed by region, in registration order. */
    public static final Map<Region, List<class_2248>> FRAME_BLOCKS = new EnumMap<>(Region.class);

    static {
        // Kanto: obsidian plus a crying variant.
        class_2248 kantoObsidian = register("kanto_obsidian", new class_2248(
                obsidianProperties()));
        // Unlike the plain frame blocks, this one is a RegionCryingObsidianBlock built with
        // Region.KANTO.
        class_2248 kantoCryingObsidian = register("kanto_crying_obsidian",
                new RegionCryingObsidianBlock(cryingObsidianProperties(), Region.KANTO));
        // Both Kanto blocks go in one List.of list, which cannot be modified, so either one counts
        // as a Kanto frame in isFrameBlock.
        FRAME_BLOCKS.put(Region.KANTO, List.of(kantoObsidian, kantoCryingObsidian));

        // Johto: quartz.
        FRAME_BLOCKS.put(Region.JOHTO, List.of(
                register("johto_quartz", new class_2248(quartzProperties()))
        ));

        // Hoenn: sculk-look block.
        FRAME_BLOCKS.put(Region.HOENN, List.of(
                register("hoenn_sculk", new class_2248(sculkLookProperties()))
        ));

        // Sinnoh: deepslate bricks.
        FRAME_BLOCKS.put(Region.SINNOH, List.of(
                register("sinnoh_deepslate_bricks", new class_2248(deepslateBricksProperties()))
        ));

        // Spawn: quartz bricks.
        FRAME_BLOCKS.put(Region.SPAWN, List.of(
                register("spawn_quartz_bricks", new class_2248(quartzProperties()))
        ));
    }

    /**
     * Its settings pass -1.0 to method_9632 and give a light level of 11 for every state.
     */
    public static final class_2248 REGION_PORTAL = register("region_portal", new RegionPortalBlock(
            class_4970.class_2251.method_9637()
                    .method_9634()
                    .method_22488()
                    .method_9632(-1.0f)
                    .method_9626(class_2498.field_11537)
                    .method_9631(state -> 11)
    ));

    /**
     * Only forces class initialization, which runs the static block and the REGION_PORTAL
     * registration.
     */
    public static void init() {}

    /** {@code true} when {@code state} is any of the region's frame blocks. */
    public static boolean isFrameBlock(class_2680 state, Region region) {
        // Only regions put into FRAME_BLOCKS above have a list. For any other region get returns
        // null and this loop throws a NullPointerException.
        for (class_2248 b : FRAME_BLOCKS.get(region)) {
            // Stops at the first frame block that matches, e.g. for KANTO, a kanto_crying_obsidian
            // state matches on the second entry.
            if (state.method_27852(b)) return true;
        }
        // No matching frame block, so the state is not part of this region's frame.
        return false;
    }

    // -- Property helpers --

    /** Obsidian-like stats: strength 50.0 / explosion resistance 1200.0. */
    private static class_4970.class_2251 obsidianProperties() {
        // Both Kanto blocks start from this chain, so changing it changes both the plain and the
        // crying variant.
        return class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16009)
                .method_51368(class_2766.field_12653)
                .method_29292()
                .method_9629(50.0f, 1200.0f);
    }

    /** Crying obsidian adds an emitted light level of 10. */
    private static class_4970.class_2251 cryingObsidianProperties() {
        return obsidianProperties().method_9631(state -> 10);
    }

    /** Quartz-like stats, built fresh. */
    private static class_4970.class_2251 quartzProperties() {
        // Shared by johto_quartz and spawn_quartz_bricks, so those two frames get identical
        // settings; method_9632 gets 0.8.
        return class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16025)
                .method_51368(class_2766.field_12653)
                .method_29292()
                .method_9632(0.8f);
    }

    /** Soft frame block with strength 0.2. */
    private static class_4970.class_2251 sculkLookProperties() {
        // Hoenn's only frame block; unlike the other frames it calls neither method_51368 nor
        // method_29292.
        return class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16009)
                .method_9632(0.2f)
                .method_9626(class_2498.field_37644);
    }

    /** Deepslate-bricks stats for Sinnoh's frame. */
    private static class_4970.class_2251 deepslateBricksProperties() {
        // method_9629 gets 3.5 and 6.0 here, against 50.0 and 1200.0 for Kanto's obsidian.
        return class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_33532)
                .method_51368(class_2766.field_12653)
                .method_29292()
                .method_9629(3.5f, 6.0f)
                .method_9626(class_2498.field_29034);
    }

    /**
     * Uses the same faithbound:<path> block ids as FaithboundBlocks and PrayerWallRegistry, so a
     * path reused across these classes would give two blocks one id.
     */
    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(
                class_7923.field_41175,
                class_2960.method_60655("faithbound", path),
                block
        );
    }
}
