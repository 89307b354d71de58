// Stand-in for Minecraft's items (class_1802): the vanilla items the mod names, under their vanilla ids; not the real game code.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
    // The book editor tells the two books apart: written (field_8360) and writable (field_8674).
    public static final class_1792 field_8360 = register("written_book", new class_1792(new class_1792.class_1793()
            .method_7889(16)));
    public static final class_1792 field_8674 = register("writable_book", new class_1792(new class_1792.class_1793()
            .method_7889(1)));
    // The join effect loads this one with a fireworks component and launches it.
    public static final class_1792 field_8639 = register("firework_rocket", new class_1792(new class_1792.class_1793()));

    // Named only by the default shop catalog (data, not code), so they get no field here.
    static {
        register("diamond", new class_1792(new class_1792.class_1793()));
        register("iron_ingot", new class_1792(new class_1792.class_1793()));
        register("bread", new class_1792(new class_1792.class_1793()));
        register("golden_apple", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903)));
        register("iron_helmet", new Armor(class_1304.field_6169));
        register("iron_chestplate", new Armor(class_1304.field_6174));
        register("iron_leggings", new Armor(class_1304.field_6172));
        register("iron_boots", new Armor(class_1304.field_6166));
    }

    private class_1802() {
    }

    /** Host-facing: loads this class (and the vanilla blocks), which registers the vanilla items. */
    public static void bootstrap() {
        class_2246.bootstrap();
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path), item);
    }

    /** An armour piece: one per stack, worn in its slot. */
    private static final class Armor extends class_1792 implements class_5151 {
        private final class_1304 slot;

        Armor(class_1304 slot) {
            super(new class_1792.class_1793().method_7889(1));
            this.slot = slot;
        }

        @Override
        public class_1304 method_7685() {
            return slot;
        }
    }
}
