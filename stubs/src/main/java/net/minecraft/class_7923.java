// Stand-in for Minecraft's built-in registries (class_7923); not the real game code.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = create("block", "air");
    public static final class_2378<class_1792> field_41178 = create("item", "air");
    public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type", null);
    public static final class_2378<class_3414> field_41172 = create("sound_event", null);
    public static final class_2378<class_2396<?>> field_41180 = create("particle_type", null);
    public static final class_2378<class_1761> field_44687 = create("item_group", null);
    public static final class_2378<class_9331<?>> field_49658 = create("data_component_type", null);

    private class_7923() {
    }

    private static <T> class_2378<T> create(String name, String defaultPath) {
        return new class_2378<>(class_5321.ofRegistry(class_2960.method_60655("minecraft", name)),
                defaultPath == null ? null : class_2960.method_60655("minecraft", defaultPath));
    }
}
