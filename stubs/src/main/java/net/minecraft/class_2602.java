// Stand-in for Minecraft's client play packet listener (class_2602); not the real game code.
package net.minecraft;

public interface class_2602 {
}
