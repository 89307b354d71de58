/*
 * Registers the component key faithbound:faith and attaches a FaithComponentImpl to every player.
 * The ALWAYS_COPY respawn strategy carries faith, playtime and history over when a player
 * respawns.
 */
package kya.faithbound.faith;

import net.minecraft.class_2960;

import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.ComponentRegistry;
import org.ladysnake.cca.api.v3.entity.EntityComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.entity.EntityComponentInitializer;
import org.ladysnake.cca.api.v3.entity.RespawnCopyStrategy;

public final class FaithboundComponents implements EntityComponentInitializer {
    public static final ComponentKey<FaithComponent> FAITH =
            ComponentRegistry.getOrCreate(class_2960.method_60655("faithbound", "faith"), FaithComponent.class);

    @Override
    public void registerEntityComponentFactories(EntityComponentFactoryRegistry registry) {
        registry.registerForPlayers(FAITH, FaithComponentImpl::new, RespawnCopyStrategy.ALWAYS_COPY);
    }
}
