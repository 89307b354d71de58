// Stand-in for Minecraft's baked model quad (class_777); not the real game code.
package net.minecraft;

public class class_777 {
}
