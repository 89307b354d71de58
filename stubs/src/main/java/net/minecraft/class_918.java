// Stand-in for Minecraft's item renderer (class_918); hands items drawn into the world to a host sink, paints nothing; not the
// real game code.
package net.minecraft;

public class class_918 {
    /** Host-facing: where an item drawn into the world is handed (null: nowhere). */
    public static java.util.function.Consumer<class_1799> worldItemSink;

    /** Draws an item into the world; the stand-in paints nothing and hands the stack to the sink. */
    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
            class_4597 vertexConsumers, class_1937 world, int seed) {
        if (worldItemSink != null) {
            worldItemSink.accept(stack);
        }
    }
}
