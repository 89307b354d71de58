// Stand-in for Minecraft's vertex buffer allocator (class_9799); not the real game code.
package net.minecraft;

public class class_9799 {
    private final int capacity;

    public class_9799(int capacity) {
        this.capacity = capacity;
    }

    /** The size it was created with, in bytes (host-facing). */
    public int capacity() {
        return capacity;
    }
}
