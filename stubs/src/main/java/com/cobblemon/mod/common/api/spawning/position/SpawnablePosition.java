// Stand-in for Cobblemon's spawnable position (a spot in a world that a spawn may use); not the real mod.
package com.cobblemon.mod.common.api.spawning.position;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

public class SpawnablePosition {
    private final class_3218 world;
    private final class_2338 position;

    public SpawnablePosition(class_3218 world, class_2338 position) {
        this.world = world;
        this.position = position;
    }

    public class_3218 getWorld() {
        return world;
    }

    public class_2338 getPosition() {
        return position;
    }
}
