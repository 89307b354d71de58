/*
 * Defines the wall block. It carries a horizontal facing that defaults to north and is set from
 * the placement context. Its outline comes from four shapes built once at class load from one
 * north-facing definition. A use on the server hands the player, the position and the block's
 * fixed side to PrayerService.open. The side is also captured by the block's codec, so a rebuilt
 * block keeps its wall.
 */
package kya.faithbound.prayer;

import com.mojang.serialization.MapCodec;

import kya.faithbound.faith.FaithSide;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * A prayer wall for one faith side, facing a horizontal direction. Right-click opens the
 * wall for reading; writing needs the rights of the wall's own side.
 */
public class PrayerWallBlock extends class_2383 {
    /**
     * The shape's boxes facing north, in pixels: x1, y1, z1, x2, y2, z2.
     */
    private static final double[][] BOXES = {
            {0, 0, 13, 16, 16, 16},
            {0, 0, 9, 16, 2, 13},
    };
    /** Defined facing north, rotated to every direction. */
    private static final class_265 NORTH = shape(class_2350.field_11043);
    /**
     * The shapes are built once and shared by every instance; the shape method picks one of them
     * by facing.
     */
    private static final class_265 EAST = shape(class_2350.field_11034);
    private static final class_265 SOUTH = shape(class_2350.field_11035);
    private static final class_265 WEST = shape(class_2350.field_11039);
    /**
     * PrayerService.wallAt reads this to decide which wall stands at a position.
     */
    private final FaithSide side;
    private final MapCodec<PrayerWallBlock> codec;

    public PrayerWallBlock(FaithSide side, class_4970.class_2251 properties) {
        super(properties);
        this.side = side;
        // The codec's factory rebuilds the block with the same side.
        this.codec = method_54094(p -> new PrayerWallBlock(side, p));
        // The default state faces north, and this relies on the facing property added below.
        this.method_9590(this.field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    public FaithSide getSide() {
        return side;
    }

    protected MapCodec<PrayerWallBlock> method_53969() {
        return codec;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // The facing property must be declared here before the constructor and placement can set
        // it.
        builder.method_11667(field_11177);
    }

    public class_2680 method_9605(class_1750 context) {
        return this.method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Any facing not matched below falls back to the north shape.
        return switch (state.method_11654(field_11177)) {
            case field_11034 -> EAST;
            case field_11035 -> SOUTH;
            case field_11039 -> WEST;
            default -> NORTH;
        };
    }

    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // Only the server side with a server player opens the wall; the client just returns.
        if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
            PrayerService.open(serverPlayer, pos, side);
        }
        return class_1269.method_29236(level.field_9236);
    }

    private static class_265 shape(class_2350 facing) {
        class_265 out = class_259.method_1073();
        for (double[] box : BOXES) {
            // Rotation about the vertical axis leaves the y bounds untouched, so only x and z are
            // remapped.
            double x1 = box[0], z1 = box[2], x2 = box[3], z2 = box[5];
            // The back box {0,0,13,16,16,16} becomes x 0..16, z 0..3 facing south, x 0..3 facing
            // east, and x 13..16 facing west.
            double[] rotated = switch (facing) {
                case field_11035 -> new double[]{16 - x2, 16 - z2, 16 - x1, 16 - z1}; // north → south: 180° about Y
                case field_11034 -> new double[]{16 - z2, x1, 16 - z1, x2};           // north → east: 90° CW
                case field_11039 -> new double[]{z1, 16 - x2, z2, 16 - x1};           // north → west: 90° CCW
                default -> new double[]{x1, z1, x2, z2};                              // north: as defined
            };
            // Each rotated box is joined into the accumulated shape; the pixel bounds are passed
            // to the block box helper.
            out = class_259.method_1084(out,
                    class_2248.method_9541(rotated[0], box[1], rotated[1], rotated[2], box[4], rotated[3]));
        }
        return out;
    }
}
