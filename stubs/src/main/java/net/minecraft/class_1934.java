// Stand-in for Minecraft's game mode (class_1934); the constants carry plain names; not the real game code.
package net.minecraft;

public enum class_1934 {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    public static class_1934 byId(int id) {
        return id >= 0 && id < values().length ? values()[id] : SURVIVAL;
    }
}
