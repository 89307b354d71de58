// Stand-in for Minecraft's sound events (class_3417), registered under vanilla ids; not the real game code.
package net.minecraft;

public final class class_3417 {
    // Ids are read from how the mod uses each sound; the respawn-anchor pair marks the two
    // sides' altar offerings.
    public static final class_3414 field_23116 = register("block.respawn_anchor.charge");
    public static final class_6880<class_3414> field_23117 = class_6880.of(register("block.respawn_anchor.deplete"));
    public static final class_3414 field_14802 = register("block.portal.ambient");
    public static final class_3414 field_15145 = register("item.flintandsteel.use");
    public static final class_3414 field_14669 = register("block.end_portal.spawn");
    public static final class_3414 field_14716 = register("block.portal.travel");
    public static final class_3414 field_14709 = register("block.amethyst_block.chime");

    private class_3417() {
    }

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
