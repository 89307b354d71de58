// Stand-in for Minecraft's shader program (class_5944); not the real game code.
package net.minecraft;

public class class_5944 {
}
