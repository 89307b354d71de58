/*
 * Lights a portal when the item is used on a block face. The item reads its region from the stack,
 * asks RegionPortalShapeHelper for an empty frame of that region's blocks next to the clicked
 * face, then fills the frame with RegionPortalBlock states carrying the region ordinal. Only the
 * server does the search and placement; on success the stack loses one durability point unless the
 * player is in creative.
 */
package kya.faithbound.regionportal;

import java.util.Optional;

import kya.faithbound.registry.RegionPortalBlocks;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Using it on a valid frame of the item's region blocks lights that region's portal.
 */
public class RegionIgniterItem extends class_1792 {

    public RegionIgniterItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        class_1657 player = context.method_8036();
        // The seed is the block next to the clicked face, not the clicked block itself.
        class_2338 seed = context.method_8037().method_10093(context.method_8038());

        // Only an air seed can start a portal; otherwise the item does not handle this use.
        if (!level.method_8320(seed).method_26215()) {
            return class_1269.field_5811;
        }
        // The client returns at once without searching; the frame is measured and filled only on
        // the server.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1799 stack = context.method_8041();
        // A stack with no REGION component is treated as KANTO.
        Region region = stack.method_57825(RegionPortalComponents.REGION, Region.KANTO);

        // The X axis is tried first and Z second, and only blocks that RegionPortalBlocks accepts
        // as frame for this region count.
        Optional<RegionPortalShapeHelper> shape = RegionPortalShapeHelper.findEmptyPortalShape(
                level, seed, class_2350.class_2351.field_11048,
                state -> RegionPortalBlocks.isFrameBlock(state, region), RegionPortalBlocks.REGION_PORTAL);

        // This sound plays before the outcome is known, whether or not a frame is found; its pitch
        // is random between 0.8 and 1.2.
        level.method_8396(player, seed, class_3417.field_15145, class_3419.field_15245, 1.0F,
                level.method_8409().method_43057() * 0.4F + 0.8F);

        // When no frame is found, a player (if present) gets the translatable message, and the
        // method returns a different result from success.
        if (shape.isEmpty()) {
            if (player != null) {
                player.method_7353(class_2561.method_43471("faithbound.regionportal.no_frame"), true);
            }
            return class_1269.field_5814;
        }

        // The REGION property holds the ordinal, which is how RegionPortalBlock turns it back into
        // a Region.
        class_2680 portalState = RegionPortalBlocks.REGION_PORTAL.method_9564()
                .method_11657(RegionPortalBlock.REGION, region.ordinal());
        shape.get().createPortalBlocks(portalState);
        level.method_8396(player, seed, class_3417.field_14669, class_3419.field_15245, 1.0F, 1.0F);

        // Only server-side players outside creative mode pay one point of durability, charged to
        // the hand that used the item.
        if (player instanceof class_3222 serverPlayer && !player.method_31549().field_7477) {
            stack.method_7970(1, serverPlayer, class_1309.method_56079(context.method_20287()));
        }
        return class_1269.field_5812;
    }
}
