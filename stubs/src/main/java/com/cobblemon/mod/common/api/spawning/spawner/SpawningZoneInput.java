// Stand-in for Cobblemon's spawning zone input (the area a spawner runs over, here one spot); not the real mod.
package com.cobblemon.mod.common.api.spawning.spawner;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

public class SpawningZoneInput {
    private final class_3218 world;
    private final class_2338 center;

    public SpawningZoneInput(class_3218 world, class_2338 center) {
        this.world = world;
        this.center = center;
    }

    public class_3218 getWorld() {
        return world;
    }

    public class_2338 getCenter() {
        return center;
    }
}
