// Stand-in for Cobblemon's event holder (the three events the project subscribes to); not the real mod.
package com.cobblemon.mod.common.api.events;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionCompleteEvent;
import com.cobblemon.mod.common.api.events.storage.ReleasePokemonEvent;

public final class CobblemonEvents {
    public static final Observable<PokemonCapturedEvent> POKEMON_CAPTURED = new Observable<>();
    public static final Observable<EvolutionCompleteEvent> EVOLUTION_COMPLETE = new Observable<>();
    public static final Observable<ReleasePokemonEvent.Pre> POKEMON_RELEASED_EVENT_PRE = new Observable<>();

    private CobblemonEvents() {
    }

    /** Subscribers are called in the order they subscribed. */
    public static final class Observable<T> {
        private final List<Consumer<T>> subscribers = new ArrayList<>();

        public void subscribe(Consumer<T> subscriber) {
            subscribers.add(subscriber);
        }

        public void emit(T event) {
            for (Consumer<T> subscriber : subscribers) subscriber.accept(event);
        }
    }
}
