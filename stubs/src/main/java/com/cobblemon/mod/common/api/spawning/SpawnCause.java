// Stand-in for Cobblemon's spawn cause (which spawner a spawn comes from); not the real mod.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.spawning.spawner.BasicSpawner;

public class SpawnCause {
    private final BasicSpawner spawner;

    public SpawnCause(BasicSpawner spawner) {
        this.spawner = spawner;
    }

    public BasicSpawner getSpawner() {
        return spawner;
    }
}
