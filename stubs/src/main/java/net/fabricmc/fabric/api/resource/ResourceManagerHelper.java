// Stand-in for Fabric API's ResourceManagerHelper; not the real library.
package net.fabricmc.fabric.api.resource;

import net.fabricmc.fabric.impl.client.StandInClientRegistrations;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class ResourceManagerHelper {
    private ResourceManagerHelper() {
    }

    /** Keeps the pack (its folder is resourcepacks/PATH in the mod); false if the id is already taken. */
    public static boolean registerBuiltinResourcePack(class_2960 id, ModContainer container, class_2561 displayName,
            ResourcePackActivationType activationType) {
        for (StandInClientRegistrations.BuiltinPack pack : StandInClientRegistrations.BUILTIN_PACKS) {
            if (pack.id().equals(id)) {
                return false;
            }
        }
        StandInClientRegistrations.BUILTIN_PACKS.add(new StandInClientRegistrations.BuiltinPack(id, container,
                "resourcepacks/" + id.method_12832(), displayName, activationType));
        return true;
    }
}
