// Stand-in for Haunted Encounters' ghost spawn cause (the hook that sees each spawned ghost); not the real mod.
package necro.haunted.encounters.common.spawning;

import net.minecraft.class_1297;

public class GhostSpawnCause {
    /** Called with each ghost this cause spawns, once it is in the world; the stand-in changes nothing. */
    public void affectSpawn(String action, class_1297 spawned) {
    }
}
