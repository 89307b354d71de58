// Stand-in for Cardinal Components' RespawnCopyStrategy; not the real library.
package org.ladysnake.cca.api.v3.entity;

import net.minecraft.class_2487;
import net.minecraft.class_7225;
import org.ladysnake.cca.api.v3.component.Component;

/** What a player's component carries from the old player object to the respawned one. */
@FunctionalInterface
public interface RespawnCopyStrategy<C extends Component> {
    /** Copies everything, whether the player died or came back from the End. */
    RespawnCopyStrategy<Component> ALWAYS_COPY = (from, to, lookup, lossless, keepInventory) -> {
        class_2487 tag = new class_2487();
        from.writeToNbt(tag, lookup);
        to.readFromNbt(tag, lookup);
    };

    /** {@code lossless}: nothing is lost (leaving the End) rather than a death. */
    void copyForRespawn(C from, C to, class_7225.class_7874 registryLookup, boolean lossless, boolean keepInventory);
}
