// Stand-in for Minecraft's particle sprite provider (class_4002); not the real game code.
package net.minecraft;

public interface class_4002 {
    class_1058 method_18138(int age, int maxAge);
}
