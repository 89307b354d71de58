// Stand-in for Minecraft's command registry access (class_7157); not the real game code.
package net.minecraft;

public record class_7157(class_7225.class_7874 registries) {
}
