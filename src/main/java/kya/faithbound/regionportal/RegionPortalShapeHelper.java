/*
 * Measures a rectangular frame in a vertical plane starting from a position inside it.
 * Construction walks down to the floor and sideways to the inner bottom-left corner, then measures
 * the width along rightDir and the height up to the top row, counting portal blocks already in the
 * interior. findEmptyPortalShape tries both horizontal axes and accepts only a valid, empty
 * interior, which RegionIgniterItem then fills through createPortalBlocks. fromExistingPortal
 * returns a raw measurement whose isComplete tells RegionPortalBlock whether every interior cell
 * is still portal.
 */
package kya.faithbound.regionportal;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_1936;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

import org.jetbrains.annotations.Nullable;

/**
 * Scans for a valid rectangular Region Portal frame and fills its interior.
 *
 * <p>Parameterized by the frame-block predicate and the portal block so it is
 * region-agnostic.
 */
public final class RegionPortalShapeHelper {

    /**
     * The bounds apply to the interior only, frame excluded: width from 2 to 21 and height from 3
     * to 21.
     */
    private static final int MIN_WIDTH = 2;
    private static final int MAX_WIDTH = 21;
    private static final int MIN_HEIGHT = 3;
    private static final int MAX_HEIGHT = 21;

    private final class_1936 level;
    private final Predicate<class_2680> frameCheck;
    private final class_2248 portalBlock;
    private final class_2350.class_2351 axis;
    private final class_2350 rightDir;
    /**
     * Counted only in rows that getDistanceUntilTop scans, including a partial row up to the first
     * non-empty cell.
     */
    private int numPortalBlocks;
    @Nullable
    private class_2338 bottomLeft;
    private int width;
    private int height;

    private RegionPortalShapeHelper(class_1936 level, class_2338 pos, class_2350.class_2351 axis,
            Predicate<class_2680> frameCheck, class_2248 portalBlock) {
        this.level = level;
        this.axis = axis;
        this.frameCheck = frameCheck;
        this.portalBlock = portalBlock;
        // Positive direction for the "width" axis (WEST for X, SOUTH for Z).
        this.rightDir = axis == class_2350.class_2351.field_11048 ? class_2350.field_11039 : class_2350.field_11035;

        // calculateBottomLeft walks down to the bottom edge and over to the corner.
        this.bottomLeft = this.calculateBottomLeft(pos);
        if (this.bottomLeft == null) {
            this.width = 0;
            this.height = 0;
        } else {
            this.width = this.calculateWidth();
            // Height is measured only after a usable width; otherwise it keeps its default of 0.
            if (this.width > 0) {
                this.height = this.calculateHeight();
            }
        }
    }

    /**
     * Finds an <em>empty</em> valid frame containing the given position, trying
     * the given axis first and falling back to the other horizontal axis.
     */
    public static Optional<RegionPortalShapeHelper> findEmptyPortalShape(class_1936 level, class_2338 pos,
            class_2350.class_2351 axis, Predicate<class_2680> frameCheck, class_2248 portalBlock) {
        RegionPortalShapeHelper first = new RegionPortalShapeHelper(level, pos, axis, frameCheck, portalBlock);
        // The first axis wins only if its shape is valid and holds no portal blocks yet; an
        // already-lit frame falls through to the other axis.
        if (first.isValid() && first.numPortalBlocks == 0) {
            return Optional.of(first);
        }
        class_2350.class_2351 other = axis == class_2350.class_2351.field_11048
                ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048;
        RegionPortalShapeHelper second = new RegionPortalShapeHelper(level, pos, other, frameCheck, portalBlock);
        return second.isValid() && second.numPortalBlocks == 0 ? Optional.of(second) : Optional.empty();
    }

    /**
     * Measures the shape of an <em>existing</em> portal on the given axis from one
     * of its positions.
     */
    public static RegionPortalShapeHelper fromExistingPortal(class_1936 level, class_2338 pos,
            class_2350.class_2351 axis, Predicate<class_2680> frameCheck, class_2248 portalBlock) {
        // No validity check is made; callers decide through isValid or isComplete.
        return new RegionPortalShapeHelper(level, pos, axis, frameCheck, portalBlock);
    }

    @Nullable
    private class_2338 calculateBottomLeft(class_2338 pos) {
        // The walk down stops at the world's bottom or 21 blocks below the seed, whichever is
        // higher.
        int minY = Math.max(this.level.method_31607(), pos.method_10264() - MAX_HEIGHT);
        // Moves down while the block below is air or portal. For example, a seed at y=70 above air
        // at 69 and 68 and a frame at 67 ends at y=68.
        while (pos.method_10264() > minY && isEmpty(this.level.method_8320(pos.method_10074()))) {
            pos = pos.method_10074();
        }
        class_2350 opposite = this.rightDir.method_10153();
        // The distance counts steps toward the left frame, and subtracting 1 gives the last empty
        // column. A frame 3 steps away puts the corner 2 steps from pos. A result of 0 (no usable
        // frame) becomes −1 and yields null.
        int distance = this.getDistanceUntilEdgeAboveFrame(pos, opposite) - 1;
        if (distance < 0) {
            return null;
        }
        return pos.method_10079(opposite, distance);
    }

    private int calculateWidth() {
        // The width counts empty cells from the corner to the right frame; a frame at step 2 gives
        // width 2, the minimum accepted.
        int distance = this.getDistanceUntilEdgeAboveFrame(this.bottomLeft, this.rightDir);
        return distance >= MIN_WIDTH && distance <= MAX_WIDTH ? distance : 0;
    }

    /**
     * Returns the step of the first non-empty cell if that cell is frame, otherwise 0. Each empty
     * cell passed must have a frame block under it. Steps 0 to 21 are checked, and running out
     * also gives 0.
     */
    private int getDistanceUntilEdgeAboveFrame(class_2338 pos, class_2350 direction) {
        class_2338.class_2339 mutable = new class_2338.class_2339();
        for (int i = 0; i <= MAX_WIDTH; i++) {
            mutable.method_10101(pos).method_10104(direction, i);
            class_2680 state = this.level.method_8320(mutable);
            if (!isEmpty(state)) {
                return this.frameCheck.test(state) ? i : 0;
            }
            // method_10098 moves the cursor down in place; the next loop pass resets it from pos,
            // so the moves do not add up.
            class_2680 below = this.level.method_8320(mutable.method_10098(class_2350.field_11033));
            if (!this.frameCheck.test(below)) {
                return 0;
            }
        }
        return 0;
    }

    private int calculateHeight() {
        class_2338.class_2339 mutable = new class_2338.class_2339();
        int distance = this.getDistanceUntilTop(mutable);
        // The height is rejected unless it is within bounds and the row at that height is frame
        // across every interior column.
        return distance >= MIN_HEIGHT && distance <= MAX_HEIGHT && this.hasTopFrame(mutable, distance) ? distance : 0;
    }

    /**
     * Only interior columns 0 to width−1 of the top row are tested, not the corner positions
     * beside them.
     */
    private boolean hasTopFrame(class_2338.class_2339 mutable, int distance) {
        for (int i = 0; i < this.width; i++) {
            class_2338.class_2339 pos = mutable.method_10101(this.bottomLeft).method_10104(class_2350.field_11036, distance)
                    .method_10104(this.rightDir, i);
            if (!this.frameCheck.test(this.level.method_8320(pos))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans upward row by row. Each row needs frame at column −1 and at column width, with every
     * interior cell air or portal. The first row that breaks any of these becomes the height; for
     * a 3-high interior, row 3 stops it because its interior is frame. If all 21 rows pass, 21 is
     * returned.
     */
    private int getDistanceUntilTop(class_2338.class_2339 mutable) {
        for (int y = 0; y < MAX_HEIGHT; y++) {
            mutable.method_10101(this.bottomLeft).method_10104(class_2350.field_11036, y).method_10104(this.rightDir, -1);
            if (!this.frameCheck.test(this.level.method_8320(mutable))) {
                return y;
            }
            mutable.method_10101(this.bottomLeft).method_10104(class_2350.field_11036, y).method_10104(this.rightDir, this.width);
            if (!this.frameCheck.test(this.level.method_8320(mutable))) {
                return y;
            }
            for (int x = 0; x < this.width; x++) {
                mutable.method_10101(this.bottomLeft).method_10104(class_2350.field_11036, y).method_10104(this.rightDir, x);
                class_2680 state = this.level.method_8320(mutable);
                if (!isEmpty(state)) {
                    return y;
                }
                if (state.method_27852(this.portalBlock)) {
                    this.numPortalBlocks++;
                }
            }
        }
        return MAX_HEIGHT;
    }

    /**
     * Portal blocks count as empty, so an already-lit portal can be measured again with the same
     * code.
     */
    private boolean isEmpty(class_2680 state) {
        return state.method_26215() || state.method_27852(this.portalBlock);
    }

    public boolean isValid() {
        return this.bottomLeft != null && this.width >= MIN_WIDTH && this.width <= MAX_WIDTH
                && this.height >= MIN_HEIGHT && this.height <= MAX_HEIGHT;
    }

    public boolean isComplete() {
        // Complete means every interior cell is portal; a 2-wide, 3-high interior needs exactly 6.
        return this.isValid() && this.numPortalBlocks == this.width * this.height;
    }

    /** Fills the interior of the frame with portal blocks in the shape's axis. */
    public void createPortalBlocks(class_2680 portalState) {
        // The axis measured here replaces whatever axis the given state carried.
        class_2680 state = portalState.method_11657(class_2741.field_12529, this.axis);
        // Requires a valid shape, since it reads bottomLeft, width and height directly. The box is
        // inclusive at both corners, covering exactly width × height cells.
        class_2338.method_10097(this.bottomLeft,
                        this.bottomLeft.method_10079(class_2350.field_11036, this.height - 1)
                                .method_10079(this.rightDir, this.width - 1))
                .forEach(pos -> this.level.method_8652(pos, state, 18));
    }
}
