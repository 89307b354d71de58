// Stand-in for Haunted Encounters' ghost spawn position (where its ghost spawner may place a ghost); not the real mod.
package necro.haunted.encounters.common.spawning;

import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

public class GhostSpawnablePosition extends SpawnablePosition {
    public GhostSpawnablePosition(class_3218 world, class_2338 position) {
        super(world, position);
    }
}
