// Stand-in for what Haunted Encounters does for the launcher (a ghost appears, or its Cobblemon spawner runs); not the real mod.
package standin.mods.haunted_encounters;

import java.util.List;

import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.api.spawning.spawner.BasicSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.SpawningZoneInput;
import necro.haunted.encounters.common.entity.custom.GhostEntity;
import necro.haunted.encounters.common.spawning.GhostSpawnCause;
import necro.haunted.encounters.common.spawning.GhostSpawnablePosition;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;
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
     * {@code cobblespawn SPAWNER X Y Z} (Cobblemon installed): Cobblemon's spawner of that name runs over
     * the spot, which the {@code ghost} spawner yields as a ghost position; a position it runs gets a ghost.
     */
    public static Boolean hostAction(MinecraftServer server, String[] words) {
        if (!words[0].equals("spawn") && !words[0].equals("cobblespawn")) return false;
        class_3218 world = server.method_30002();
        if (words[0].equals("cobblespawn")) {
            if (!FabricLoader.getInstance().isModLoaded("cobblemon")) throw new IllegalStateException("Cobblemon is not installed");
            String name = words[1];
            BasicSpawner spawner = new BasicSpawner(name, zone -> name.equals("ghost")
                    ? new GhostSpawnablePosition(zone.getWorld(), zone.getCenter())
                    : new SpawnablePosition(zone.getWorld(), zone.getCenter()),
                    (cause, position) -> spawnGhost(position.getWorld(), position.getPosition().method_10263() + 0.5,
                            position.getPosition().method_10264(), position.getPosition().method_10260() + 0.5, words[0]));
            List<Object> spawned = spawner.runForArea(new SpawningZoneInput(world, new class_2338(Integer.parseInt(words[2]),
                    Integer.parseInt(words[3]), Integer.parseInt(words[4]))), 1);
            System.out.println("[spawner] " + name + " at " + words[2] + " " + words[3] + " " + words[4] + (spawned.isEmpty()
                    ? " spawned nothing" : " spawned " + GhostEntity.TYPE.getId() + ", which " + fate(world, spawned.get(0))));
            return true;
        }
        String id = words[1].contains(":") ? words[1] : "haunted_encounters:" + words[1];
        if (!id.equals(GhostEntity.TYPE.getId())) throw new IllegalArgumentException("unknown entity " + words[1]);
        GhostEntity ghost = spawnGhost(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                Double.parseDouble(words[4]), words[0]);
        System.out.println("[host] " + GhostEntity.TYPE.getId() + " at " + words[2] + " " + words[3] + " " + words[4]
                + " " + fate(world, ghost));
        return true;
    }

    private static GhostEntity spawnGhost(class_3218 world, double x, double y, double z, String action) {
        GhostEntity ghost = new GhostEntity(world);
        ghost.setPosition(x, y, z);
        world.method_8649(ghost);
        new GhostSpawnCause().affectSpawn(action, ghost);
        return ghost;
    }

    private static String fate(class_3218 world, Object ghost) {
        return world.getEntities().contains(ghost) ? "is in the world" : "is gone";
    }
}
