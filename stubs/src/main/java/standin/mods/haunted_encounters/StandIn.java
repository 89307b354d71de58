// Stand-in for what Haunted Encounters does for the launcher (a ghost appears); not the real mod.
package standin.mods.haunted_encounters;

import necro.haunted.encounters.common.entity.custom.GhostEntity;
import necro.haunted.encounters.common.spawning.GhostSpawnCause;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class StandIn {
    private StandIn() {
    }

    /** Nothing of Haunted Encounters' must exist before the project initialises. */
    public static void init() {
    }

    /**
     * {@code spawn ENTITY X Y Z}: the ghost enters the overworld (which fires the entity-load event),
     * then its spawn cause sees it; the host tells whether it is there, as a player nearby would see.
     */
    public static Boolean hostAction(MinecraftServer server, String[] words) {
        if (!words[0].equals("spawn")) return false;
        String id = words[1].contains(":") ? words[1] : "haunted_encounters:" + words[1];
        if (!id.equals(GhostEntity.TYPE.getId())) throw new IllegalArgumentException("unknown entity " + words[1]);
        class_3218 world = server.method_30002();
        GhostEntity ghost = new GhostEntity(world);
        ghost.setPosition(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        world.method_8649(ghost);
        new GhostSpawnCause().affectSpawn(words[0], ghost);
        System.out.println("[host] " + GhostEntity.TYPE.getId() + " at " + words[2] + " " + words[3] + " " + words[4]
                + (world.getEntities().contains(ghost) ? " is in the world" : " is gone"));
        return true;
    }
}
