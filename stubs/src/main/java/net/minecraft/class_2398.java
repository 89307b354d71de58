// Stand-in for Minecraft's particle types (class_2398), registered under vanilla ids; not the real game code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public final class class_2398 {
    public static final class_2396<class_2390> field_11212 = register("dust", new class_2396<class_2390>(false) {
        @Override
        public MapCodec<class_2390> method_29138() {
            return class_2390.CODEC;
        }

        @Override
        public class_9139<? super class_9129, class_2390> method_56179() {
            return class_2390.PACKET_CODEC;
        }
    });
    // Ids of the simple types below are read from how the mod uses them (acolyte offering,
    // forsaken offering and stardais glow, swap-effect ash, stardais pop-in).
    public static final class_2400 field_11207 = simple("happy_villager");
    public static final class_2400 field_23114 = simple("soul");
    public static final class_2400 field_23956 = simple("white_ash");
    public static final class_2400 field_11205 = simple("end_rod");

    private class_2398() {
    }

    private static class_2400 simple(String path) {
        return register(path, new class_2400(false));
    }

    private static <T extends class_2396<?>> T register(String path, T type) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("minecraft", path), type);
    }
}
