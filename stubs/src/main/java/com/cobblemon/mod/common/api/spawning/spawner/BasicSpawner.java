// Stand-in for Cobblemon's basic spawner (a named spawner run over a zone); not the real mod.
package com.cobblemon.mod.common.api.spawning.spawner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;

public class BasicSpawner {
    private final String name;
    private final Function<SpawningZoneInput, SpawnablePosition> positionIn;
    private final BiFunction<SpawnCause, SpawnablePosition, Object> spawnAt;

    /** {@code positionIn}: the position a zone yields; {@code spawnAt}: what a position spawns (null: nothing). */
    public BasicSpawner(String name, Function<SpawningZoneInput, SpawnablePosition> positionIn,
            BiFunction<SpawnCause, SpawnablePosition, Object> spawnAt) {
        this.name = name;
        this.positionIn = positionIn;
        this.spawnAt = spawnAt;
    }

    public String getName() {
        return name;
    }

    /** Runs the zone's position (when up to {@code max} spawns are allowed); returns what spawned. */
    public List<Object> runForArea(SpawningZoneInput zone, Integer max) {
        List<Object> spawned = new ArrayList<>();
        if (max > 0) {
            Object result = runForPosition(new SpawnCause(this), positionIn.apply(zone));
            if (result != null) spawned.add(result);
        }
        return spawned;
    }

    public Object runForPosition(SpawnCause cause, SpawnablePosition position) {
        return spawnAt.apply(cause, position);
    }
}
