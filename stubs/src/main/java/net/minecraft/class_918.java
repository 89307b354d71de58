// Stand-in for Minecraft's item renderer (class_918); accepts items and draws nothing; not the
// real game code.
package net.minecraft;

public class class_918 {
    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
            class_4597 vertexConsumers, class_1937 world, int seed) {
    }
}
