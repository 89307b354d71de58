// Stand-in for Cobblemon's evolution event; not the real mod.
package com.cobblemon.mod.common.api.events.pokemon.evolution;

import com.cobblemon.mod.common.pokemon.Pokemon;

public final class EvolutionCompleteEvent {
    private final Pokemon sourcePokemon;

    public EvolutionCompleteEvent(Pokemon sourcePokemon) {
        this.sourcePokemon = sourcePokemon;
    }

    public Pokemon getSourcePokemon() {
        return sourcePokemon;
    }
}
