// Stand-in for Cobblemon's release event (its Pre variant); not the real mod.
package com.cobblemon.mod.common.api.events.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_3222;

public final class ReleasePokemonEvent {
    private ReleasePokemonEvent() {
    }

    /**
     * Cobblemon's Pre event can be cancelled to stop a release; this stub has no way to cancel.
     */
    public static final class Pre {
        private final class_3222 player;
        private final Pokemon pokemon;

        public Pre(class_3222 player, Pokemon pokemon) {
            this.player = player;
            this.pokemon = pokemon;
        }

        public class_3222 getPlayer() {
            return player;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }
    }
}
