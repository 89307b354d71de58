// Stand-in for Minecraft's built vertex buffer (class_9801); not the real game code.
package net.minecraft;

public class class_9801 {
    private final int vertexCount;

    public class_9801(int vertexCount) {
        this.vertexCount = vertexCount;
    }

    /** How many vertices were built (host-facing). */
    public int vertexCount() {
        return vertexCount;
    }
}
