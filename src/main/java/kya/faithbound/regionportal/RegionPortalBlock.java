/*
 * A thin portal block whose state records its axis and its region as an ordinal. On the server, a
 * server player touching it is passed with that region to RegionPortalTeleporter. On the client it
 * plays an occasional sound and emits particles tinted by RegionPortalColors. When a neighbour
 * changes, it re-measures its frame through RegionPortalShapeHelper and turns to air if the portal
 * is no longer complete.
 */
package kya.faithbound.regionportal;

import com.mojang.serialization.MapCodec;

import kya.faithbound.registry.RegionPortalBlocks;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Fills the interior of a lit Region Portal. A player stepping into it is
 * handed to {@link RegionPortalTeleporter}.
 */
public class RegionPortalBlock extends class_2248 {

    public static final MapCodec<RegionPortalBlock> CODEC = class_2248.method_54094(RegionPortalBlock::new);
    public static final class_2754<class_2350.class_2351> AXIS = class_2741.field_12529;
    /**
     * The range is 0 to one less than the number of regions, used as an index into
     * Region.values(); reordering the constants changes which region existing blocks stand for.
     */
    public static final class_2758 REGION = class_2758.method_11867("region", 0, Region.values().length - 1);

    /**
     * X-axis portals span the full block along x and are 4 pixels thick in z (6 to 10);
     * Z_AXIS_AABB is the same box turned a quarter-turn.
     */
    protected static final class_265 X_AXIS_AABB = class_2248.method_9541(0.0, 0.0, 6.0, 16.0, 16.0, 10.0);
    protected static final class_265 Z_AXIS_AABB = class_2248.method_9541(6.0, 0.0, 0.0, 10.0, 16.0, 16.0);

    public RegionPortalBlock(class_4970.class_2251 properties) {
        super(properties);
        // Placed blocks default to the X axis and KANTO until RegionIgniterItem sets both
        // properties.
        this.method_9590(this.field_10647.method_11664()
                .method_11657(AXIS, class_2350.class_2351.field_11048)
                .method_11657(REGION, Region.KANTO.ordinal()));
    }

    @Override
    public MapCodec<RegionPortalBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Any axis other than Z, which in practice is X, gets the X shape.
        return state.method_11654(AXIS) == class_2350.class_2351.field_11051 ? Z_AXIS_AABB : X_AXIS_AABB;
    }

    @Override
    protected void method_9548(class_2680 state, class_1937 level, class_2338 pos, class_1297 entity) {
        // Teleport handling runs only in a server level, so client collisions do nothing.
        if (level.field_9236 || !(level instanceof class_3218 serverLevel)) {
            return;
        }
        // Only server players are teleported; other entities pass through with no effect.
        if (!(entity instanceof class_3222 player)) {
            return;
        }
        Region region = Region.values()[state.method_11654(REGION)];
        RegionPortalTeleporter.handleCollision(player, region, serverLevel);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // About one tick in 100 plays an ambient sound at the block centre, at volume 0.5 and a
        // random pitch from 0.8 to 1.2.
        if (random.method_43048(100) == 0) {
            level.method_8486(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                    class_3417.field_14802, class_3419.field_15245, 0.5F, random.method_43057() * 0.4F + 0.8F, false);
        }
        Region region = Region.values()[state.method_11654(REGION)];
        // One options object is built per tick and shared by all four particles.
        RegionPortalParticleOptions particleOptions = new RegionPortalParticleOptions(RegionPortalColors.get(region));

        for (int i = 0; i < 4; i++) {
            double x = pos.method_10263() + random.method_43058();
            double y = pos.method_10264() + random.method_43058();
            double z = pos.method_10260() + random.method_43058();
            // Base velocities are random in [−0.25, 0.25) on each axis.
            double dx = (random.method_43057() - 0.5) * 0.5;
            double dy = (random.method_43057() - 0.5) * 0.5;
            double dz = (random.method_43057() - 0.5) * 0.5;
            // sign is −1 or +1 with even odds.
            int sign = random.method_43048(2) * 2 - 1;
            // A portal neighbour to the west or east means the portal lies along x, so particles
            // leave through its thin z faces instead. z is set 0.25 from the centre and dz up to 2
            // in that direction. For example, sign −1 gives z = pos.z + 0.25 with a negative dz.
            // Otherwise the same is done on x.
            if (level.method_8320(pos.method_10067()).method_27852(this)
                    || level.method_8320(pos.method_10078()).method_27852(this)) {
                z = pos.method_10260() + 0.5 + 0.25 * sign;
                dz = random.method_43057() * 2.0F * sign;
            } else {
                x = pos.method_10263() + 0.5 + 0.25 * sign;
                dx = random.method_43057() * 2.0F * sign;
            }
            level.method_8406(particleOptions, x, y, z, dx, dy, dz);
        }
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
            class_1936 level, class_2338 pos, class_2338 neighborPos) {
        class_2350.class_2351 changedAxis = direction.method_10166();
        class_2350.class_2351 portalAxis = state.method_11654(AXIS);
        // A change from the other horizontal axis arrives through the portal's thin faces and
        // never breaks it; changes above, below or along the portal's own axis are checked.
        boolean throughThinFace = changedAxis != portalAxis && changedAxis.method_10179();
        Region region = Region.values()[state.method_11654(REGION)];

        // If the changed neighbour is not a portal block, the frame is measured again from this
        // position. Unless every interior cell is still portal, this block becomes air, and each
        // neighbouring portal block then runs this same check.
        boolean destroyed = !throughThinFace && !neighborState.method_27852(this)
                && !RegionPortalShapeHelper.fromExistingPortal(level, pos, portalAxis,
                        s -> RegionPortalBlocks.isFrameBlock(s, region), RegionPortalBlocks.REGION_PORTAL).isComplete();
        return destroyed ? class_2246.field_10124.method_9564()
                : super.method_9559(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public class_1799 method_9574(class_4538 level, class_2338 pos, class_2680 state) {
        // Picking the block gives an empty stack.
        return class_1799.field_8037;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties must be declared here, or the method_11657 calls on AXIS and REGION in
        // this class would have no property to set.
        builder.method_11667(AXIS, REGION);
    }
}
