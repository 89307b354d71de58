// Stand-in for Cardinal Components' EntityComponentFactoryRegistry; not the real library.
package org.ladysnake.cca.api.v3.entity;

import net.minecraft.class_1657;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentFactory;
import org.ladysnake.cca.api.v3.component.ComponentKey;

/**
 * Only strategy-taking registerForPlayers exists; Cardinal Components' registry has more.
 */
public interface EntityComponentFactoryRegistry {
    <C extends Component, P extends C> void registerForPlayers(ComponentKey<C> key,
            ComponentFactory<class_1657, P> factory, RespawnCopyStrategy<? super C> respawnStrategy);
}
