/*
 * Registers the mod's own book emblem files as a built-in resource pack under a fixed display
 * name. With NORMAL activation the pack is not enabled by default, and players turn it on or off
 * themselves.
 */
package kya.faithbound.client.bookcovers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/** Registers the book cover emblems as a built-in, user-selectable resource pack
 *  with NORMAL activation. */
@Environment(EnvType.CLIENT)
public final class BookCoverResourcePack {

    /**
     * Fabric reads the pack from the mod's resourcepacks folder, in a subfolder named after this
     * id's path, so renaming the path means moving that folder too.
     */
    private static final class_2960 PACK_ID =
            class_2960.method_60655("faithbound", "faithbound_book_emblems");

    private BookCoverResourcePack() {}

    public static void register() {
        // If no mod container named faithbound is loaded, the Optional is empty and nothing is
        // registered, with no error.
        FabricLoader.getInstance().getModContainer("faithbound").ifPresent(container ->
                ResourceManagerHelper.registerBuiltinResourcePack(PACK_ID, container,
                        class_2561.method_43470("Faithbound: Book Cover Emblems"),
                        ResourcePackActivationType.NORMAL));
    }
}
