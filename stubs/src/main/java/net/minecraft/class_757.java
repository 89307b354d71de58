// Stand-in for Minecraft's game renderer (class_757); not the real game code.
package net.minecraft;

public class class_757 {
    private final class_4184 camera = new class_4184();

    /** The position-colour shader; none is loaded by the stand-in. */
    public static class_5944 method_49037() {
        return null;
    }

    public class_4184 method_19418() {
        return camera;
    }
}
