// Stand-in for a Haunted Encounters ghost (an entity in the mod's custom-entity package); not the real mod.
package necro.haunted.encounters.common.entity.custom;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;

public class GhostEntity extends class_1297 {
    public static final class_1299<GhostEntity> TYPE = new class_1299<>("haunted_encounters:ghost", 0.6f, 1.8f, 1.6f);

    public GhostEntity(class_1937 world) {
        super(TYPE, world);
    }
}
