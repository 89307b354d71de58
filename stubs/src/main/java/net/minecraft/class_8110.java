// Stand-in for Minecraft's damage type (class_8110), only a key type here; not the real game code.
package net.minecraft;

public final class class_8110 {
    private class_8110() {
    }
}
