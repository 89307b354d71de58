// Stand-in for Minecraft's render system (com.mojang.blaze3d); accepts calls and draws nothing;
// not the real game code.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void polygonOffset(float factor, float units) {
    }

    public static void enablePolygonOffset() {
    }

    public static void disablePolygonOffset() {
    }
}
