// Stand-in for Minecraft's block render view (class_1920); not the real game code.
package net.minecraft;

public interface class_1920 extends class_1922 {
}
