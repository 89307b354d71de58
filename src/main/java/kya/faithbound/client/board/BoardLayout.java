package kya.faithbound.client.board;

import java.util.ArrayList;
import java.util.List;

import kya.faithbound.board.BoardStage;
import kya.faithbound.config.FaithboundBoardConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_243;

import org.jetbrains.annotations.Nullable;

/**
 * Where the board is and where a line sits on it, in one place, so the
 * renderer and {@link BoardInteraction} share the same layout math.
 *
 * <p>Pure math, no GL state.
 */
@Environment(EnvType.CLIENT)
final class BoardLayout {

    /** Limit on how far the board tilts toward the viewer. */
    private static final double MAX_PITCH = Math.toRadians(80.0);

    private BoardLayout() {
    }

    /** The board, exactly as it exists this frame. */
    @Environment(EnvType.CLIENT)
    record Snapshot(
            List<ClientBoardRoster.Row> rows,
            int hidden, int total, int awaiting,
            int rowsPerColumn, int columns,
            double columnWidthPx, double gapPx, double widthPx, double heightPx,
            double headerPx, double rowPx
    ) {

        /** The column a roster row lands in. */
        int columnOf(int rowIndex) {
            // rowsPerColumn is at least 1 from snapshot. Fill is column-major: with 8 per column,
            // index 10 is column 1, row 2.
            return rowIndex / rowsPerColumn;
        }

        /** Its row inside that column. */
        int rowInColumn(int rowIndex) {
            return rowIndex % rowsPerColumn;
        }

        /** Left edge of a column, board-local (centred band). */
        double columnLeft(int column) {
            // With columnWidthPx 100, gapPx 10 and two columns (widthPx 210), column 1 starts at
            // -105 + 110 = 5.
            return -widthPx / 2.0 + column * (columnWidthPx + gapPx);
        }

        /** The tallest column's row count (the other columns are shorter). */
        int tallestColumn() {
            return Math.min(rowsPerColumn, rows.size());
        }
    }

    /** A ray's meeting with the board: how far, and which row is under it. */
    @Environment(EnvType.CLIENT)
    record Hit(double distance, int row) {
    }

    /** The camera-facing basis; dots against it are board-local offsets. */
    @Environment(EnvType.CLIENT)
    record Frame(double yaw, double pitch, class_243 right, class_243 up, class_243 normal) {
    }

    /** The roster as it stands now, with the configured fill/overflow rules. */
    static Snapshot snapshot(FaithboundBoardConfig cfg) {
        List<ClientBoardRoster.Row> all = ClientBoardRoster.ordered(cfg.sortByStage);
        int rowsPerColumn = Math.max(1, cfg.rowsPerColumn);
        int maxColumns = Math.max(1, cfg.maxColumns);
        // For example, 8 rows per column × 3 columns gives a cap of 24 rows.
        int cap = rowsPerColumn * maxColumns;
        int awaiting = 0;
        for (ClientBoardRoster.Row row : all) {
            if (row.stage == BoardStage.AWAITING_RITE) awaiting++;
        }
        // On overflow, rows awaiting a rite are kept first; other rows are dropped.
        List<ClientBoardRoster.Row> shown = all.size() <= cap ? all : selectKeepingAwaiting(all, cap, awaiting);
        int hidden = all.size() - shown.size();

        double rowPx = Math.max(10, cfg.rowHeight);
        double headerPx = rowPx + 4.0;
        double columnWidthPx = Math.max(60, cfg.width);
        double gapPx = Math.max(0, cfg.columnGap);
        // Ceiling division: 10 rows at 8 per column gives 2 columns. An empty roster still gives 1
        // column.
        int columns = Math.max(1, (shown.size() + rowsPerColumn - 1) / rowsPerColumn);
        double widthPx = columns * columnWidthPx + (columns - 1) * gapPx;
        int tallest = Math.min(rowsPerColumn, shown.size());
        // One extra row is reserved when rows are hidden. With rowPx 12, headerPx 16, 8 tallest
        // and some hidden: 16 + 96 + 12 = 124.
        double heightPx = headerPx + tallest * rowPx + (hidden > 0 ? rowPx : 0.0);
        return new Snapshot(shown, hidden, all.size(), awaiting, rowsPerColumn, columns,
                columnWidthPx, gapPx, widthPx, heightPx, headerPx, rowPx);
    }

    private static List<ClientBoardRoster.Row> selectKeepingAwaiting(
            List<ClientBoardRoster.Row> all, int cap, int awaiting) {
        // Awaiting rows take slots first, up to the cap, and the rest go to other rows in list
        // order. Example: cap 24 with 30 awaiting keeps the first 24 awaiting and no others.
        int awaitingSlots = Math.min(awaiting, cap);
        int otherSlots = cap - awaitingSlots;
        List<ClientBoardRoster.Row> out = new ArrayList<>(cap);
        int awaitingTaken = 0;
        int othersTaken = 0;
        for (ClientBoardRoster.Row row : all) {
            if (row.stage == BoardStage.AWAITING_RITE) {
                if (awaitingTaken < awaitingSlots) {
                    out.add(row);
                    awaitingTaken++;
                }
            } else if (othersTaken < otherSlots) {
                out.add(row);
                othersTaken++;
            }
        }
        return out;
    }

    /**
     * Builds the camera-facing basis from a camera position. The renderer and
     * the raycast both go through this one method.
     */
    static Frame frame(class_243 cameraPos, class_243 origin, boolean pitch) {
        double dx = cameraPos.field_1352 - origin.field_1352;
        double dz = cameraPos.field_1350 - origin.field_1350;
        double horizontal = Math.hypot(dx, dz);
        double yaw = Math.atan2(dx, dz);
        double elevation = pitch
                ? Math.atan2(cameraPos.field_1351 - origin.field_1351, horizontal) : 0.0; // fixed panels never pitch
        // Clamped to ±80°, so a camera straight above still leaves the panel tilted rather than
        // flat.
        elevation = Math.max(-MAX_PITCH, Math.min(MAX_PITCH, elevation));

        // When the camera is over the centre, the horizontal distance is about 0. The basis then
        // faces +Z instead of dividing by zero.
        double hx = horizontal < 1.0e-6 ? 0.0 : dx / horizontal;
        double hz = horizontal < 1.0e-6 ? 1.0 : dz / horizontal;
        double cos = Math.cos(elevation);
        double sin = Math.sin(elevation);

        // right, up and normal are orthonormal (for example, right·normal = hz·cos·hx − hx·cos·hz
        // = 0), so dots against them give board-local offsets.
        class_243 right = new class_243(hz, 0.0, -hx); // local +X in world space
        class_243 normal = new class_243(cos * hx, sin, cos * hz); // +Z: toward the camera
        class_243 up = new class_243(-sin * hx, cos, -sin * hz);
        return new Frame(yaw, elevation, right, up, normal);
    }

    /**
     * The board's centre in world space: where it is drawn, and where it is
     * hit-tested.
     */
    static class_243 centre(class_2338 board, Snapshot snap, FaithboundBoardConfig cfg) {
        // The centre is lifted by half the panel height in blocks, so the bottom edge sits at
        // heightAboveBlock + offsetY. Example: 124 px at scale 0.02 is 1.24 blocks, and the centre
        // is 0.62 higher.
        return new class_243(
                board.method_10263() + 0.5 + cfg.offsetX,
                board.method_10264() + cfg.heightAboveBlock + cfg.offsetY + snap.heightPx() * cfg.scale / 2.0,
                board.method_10260() + 0.5 + cfg.offsetZ);
    }

    /**
     * Where a ray meets the board — and which row the hit lands on — or null
     * when it misses, runs behind the eye, or reaches past the interact reach.
     */
    @Nullable
    static Hit raycast(class_243 eye, class_243 dir, class_2338 board, Snapshot snap, FaithboundBoardConfig cfg) {
        class_243 centre = centre(board, snap, cfg);
        // The basis is built from the eye, so hits line up with the drawn panel when the render
        // camera is at the eye.
        Frame basis = frame(eye, centre, cfg.billboardPitch);

        double denom = dir.method_1026(basis.normal());
        if (Math.abs(denom) < 1.0e-6) return null; // edge-on to the view
        // t solves (eye + t·dir − centre)·normal = 0. It is a distance in blocks only when dir is
        // unit length, which interactReach and the block-distance check in BoardInteraction both
        // assume.
        double t = centre.method_1020(eye).method_1026(basis.normal()) / denom;
        if (t <= 0.0 || t > cfg.interactReach) return null;

        class_243 offset = eye.method_1019(dir.method_1021(t)).method_1020(centre);
        // Dividing by scale turns blocks into panel pixels. vTop counts down from the top edge.
        double u = offset.method_1026(basis.right()) / cfg.scale; // pixels from the panel centre
        double vTop = snap.heightPx() / 2.0 - offset.method_1026(basis.up()) / cfg.scale;
        if (Math.abs(u) > snap.widthPx() / 2.0) return null;
        if (vTop < 0.0 || vTop > snap.heightPx()) return null;

        int row = -1; // header, gaps and borders are on the board but on no row
        if (vTop >= snap.headerPx()) {
            double uInPanel = u + snap.widthPx() / 2.0;
            // Example with columnWidthPx 100 and gapPx 10: uInPanel 215 gives column 1 and
            // intoColumn 105, which is in the gap, so the row stays -1.
            int column = (int) (uInPanel / (snap.columnWidthPx() + snap.gapPx()));
            double intoColumn = uInPanel - column * (snap.columnWidthPx() + snap.gapPx());
            int rowInColumn = (int) ((vTop - snap.headerPx()) / snap.rowPx());
            int index = column * snap.rowsPerColumn() + rowInColumn;
            // These checks reject the gap, the extra "hidden" row, and empty slots in the last,
            // shorter column.
            if (column < snap.columns()
                    && intoColumn <= snap.columnWidthPx()
                    && rowInColumn < snap.rowsPerColumn()
                    && index < snap.rows().size()) row = index;
        }
        return new Hit(t, row);
    }
}
