// Stand-in for Minecraft's model transformation (class_809); not the real game code.
package net.minecraft;

public class class_809 {
}
