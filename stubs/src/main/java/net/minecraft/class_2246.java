// Stand-in for Minecraft's blocks (class_2246): the vanilla blocks the mod names; not the real game code.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637()
            .method_9634()));
    /** What a player under it is submerged in (class_1297.method_5869). */
    public static final class_2248 field_10382 = register("water", new class_2248(class_4970.class_2251.method_9637()
            .method_9634()));

    private class_2246() {
    }

    /** Host-facing: loads this class, which registers the vanilla blocks. */
    public static void bootstrap() {
    }

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", path), block);
    }
}
