// Stand-in for Minecraft's world save path (class_5218); not the real game code.
package net.minecraft;

public final class class_5218 {
    public static final class_5218 field_24182 = new class_5218("playerdata");

    private final String relativePath;

    private class_5218(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getRelativePath() {
        return relativePath;
    }
}
