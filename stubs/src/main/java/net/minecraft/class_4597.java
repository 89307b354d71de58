// Stand-in for Minecraft's vertex consumer provider (class_4597); not the real game code.
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);
}
