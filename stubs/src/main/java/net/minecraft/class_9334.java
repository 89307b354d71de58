// Stand-in for Minecraft's data component types (class_9334), registered under vanilla ids; not the real game code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class class_9334 {
    /** A custom name, saved as plain text. */
    public static final class_9331<class_2561> field_49631 = register("custom_name", Codec.STRING.comapFlatMap(
            text -> DataResult.success((class_2561) class_2561.method_43470(text)), class_2561::getString));
    public static final class_9331<Integer> field_49629 = register("damage", Codec.INT);
    public static final class_9331<class_9280> field_49637 = register("custom_model_data", class_9280.CODEC);
    public static final class_9331<class_9282> field_49644 = register("dyed_color", class_9282.CODEC);
    /** Not saved here: only handed to a firework rocket entity. */
    public static final class_9331<class_9284> field_49616 = register("fireworks", null);

    private class_9334() {
    }

    /** Registers the types above (class initialisation does it); called before stacks are read. */
    static void bootstrap() {
    }

    private static <T> class_9331<T> register(String path, Codec<T> codec) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60655("minecraft", path),
                class_9331.<T>method_57873().method_57881(codec).method_57880());
    }
}
