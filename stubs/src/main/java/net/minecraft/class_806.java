// Stand-in for Minecraft's model override list (class_806); not the real game code.
package net.minecraft;

public class class_806 {
}
