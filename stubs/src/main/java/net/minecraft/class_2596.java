// Stand-in for Minecraft's network packet (class_2596); not the real game code.
package net.minecraft;

public interface class_2596<T> {
}
