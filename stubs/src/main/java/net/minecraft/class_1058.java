// Stand-in for Minecraft's texture atlas sprite (class_1058); not the real game code.
package net.minecraft;

public class class_1058 {
}
