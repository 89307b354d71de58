// Stand-in for Minecraft's particle effect (class_2394); not the real game code.
package net.minecraft;

public interface class_2394 {
    class_2396<?> method_10295();
}
