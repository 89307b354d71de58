// Stand-in for Minecraft's window (class_1041): a fixed GUI size at scale 1; not the real game code.
package net.minecraft;

public class class_1041 {
    private int width;
    private int height;

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Host: the player changed the window size or GUI scale. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }
}
