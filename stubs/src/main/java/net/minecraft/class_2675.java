// Stand-in for Minecraft's particle packet (class_2675); it holds its data; not the real game code.
package net.minecraft;

public record class_2675(class_2394 parameters, boolean longDistance, double x, double y, double z, float offsetX,
        float offsetY, float offsetZ, float speed, int count) implements class_2596<class_2602> {
}
