// Stand-in for Minecraft's voxel shape (class_265): kept as a list of boxes, no geometry engine; not the real game code.
package net.minecraft;

import java.util.List;

public final class class_265 {
    private final List<double[]> boxes;

    class_265(List<double[]> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** Boxes in block units: minX, minY, minZ, maxX, maxY, maxZ. */
    List<double[]> boxes() {
        return boxes;
    }
}
