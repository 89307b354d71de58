/*
 * Subscribes to Cobblemon's capture, evolution-complete and pre-release events through reflection
 * alone, so nothing here needs Cobblemon's types when it is compiled. register() first asks
 * FabricLoader whether the mod is loaded, then looks up the Pokemon and Species accessor Methods
 * once and passes them to the three subscribe methods. Each of those builds a Consumer that reads
 * the event reflectively and hands plain values (player, current moon, flags, species name) to
 * FaithboundAdvancements. If a lookup fails during registration, the subscriptions not yet made
 * are skipped and one warning is logged. If a listener fails at run time, the error is caught and
 * only the first one is logged.
 */
package kya.faithbound.advancement;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import kya.faithbound.Faithbound;
import kya.faithbound.lunar.LunarMoon;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

/**
 * Subscribes to Cobblemon's capture/evolve/release events reflectively, so Cobblemon is not needed at
 * compile time.
 *
 * <p>If Cobblemon is absent, this is a no-op - these advancements are just unobtainable.
 */
final class CobblemonAdvancementCompat {

    /**
     * Mod id checked with FabricLoader before any Cobblemon class is loaded by name.
     */
    private static final String COBBLEMON_MOD_ID = "cobblemon";
    private static final String EVENTS_CLASS = "com.cobblemon.mod.common.api.events.CobblemonEvents";
    private static final String CAPTURED_EVENT_CLASS = "com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent";
    private static final String EVOLUTION_EVENT_CLASS = "com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionCompleteEvent";
    /**
     * The $ joins the outer class to its nested Pre class, which is the binary name Class.forName
     * expects for a nested class.
     */
    private static final String RELEASE_EVENT_CLASS = "com.cobblemon.mod.common.api.events.storage.ReleasePokemonEvent$Pre";
    private static final String POKEMON_CLASS = "com.cobblemon.mod.common.pokemon.Pokemon";
    private static final String SPECIES_CLASS = "com.cobblemon.mod.common.pokemon.Species";

    /**
     * Static flag that is set on the first listener failure and never cleared, so the warning in
     * logRuntimeFailureOnce appears at most once per run.
     */
    private static boolean runtimeFailureLogged;

    private CobblemonAdvancementCompat() {
    }

    static void register() {
        if (!FabricLoader.getInstance().isModLoaded(COBBLEMON_MOD_ID)) {
            Faithbound.LOGGER.info("[advancement] Cobblemon not detected - catch/evolve/release-based lunar advancements are unobtainable.");
            return;
        }
        try {
            // These forName calls are only reached once the mod is known to be loaded, so a
            // failure here means the class names no longer match.
            Class<?> pokemonClass = Class.forName(POKEMON_CLASS);
            Class<?> speciesClass = Class.forName(SPECIES_CLASS);
            // getMethod with no parameter types finds only public no-argument methods, and these
            // Method objects are reused by every later event.
            Method pokemon_getSpecies = pokemonClass.getMethod("getSpecies");
            Method pokemon_getShiny = pokemonClass.getMethod("getShiny");
            Method pokemon_isLegendary = pokemonClass.getMethod("isLegendary");
            Method pokemon_isMythical = pokemonClass.getMethod("isMythical");
            Method species_getName = speciesClass.getMethod("getName");

            // Capture, then evolution, then release: if a later lookup throws, the subscriptions
            // already made stay active.
            subscribeCapture(pokemon_getSpecies, pokemon_getShiny, pokemon_isLegendary, pokemon_isMythical, species_getName);
            subscribeEvolution(pokemonClass, pokemon_getSpecies, species_getName);
            subscribeRelease(pokemon_isLegendary);
            Faithbound.LOGGER.info("[advancement] Cobblemon detected - catch/evolve/release-based lunar advancements are active.");
        } catch (ReflectiveOperationException e) {
            // Catches every reflective failure from lookup or subscription, including missing
            // classes, methods and fields and failed invocations.
            Faithbound.LOGGER.warn("[advancement] Cobblemon's event/Pokemon API didn't match the shape this was written against (Cobblemon 1.7.3) - catch/evolve/release-based lunar advancements are disabled until this compat is updated.", e);
        }
    }

    private static void subscribeCapture(
            Method getSpecies,
            Method getShiny,
            Method isLegendary,
            Method isMythical,
            Method speciesGetName
    ) throws ReflectiveOperationException {
        Class<?> eventClass = Class.forName(CAPTURED_EVENT_CLASS);
        Method getPokemon = eventClass.getMethod("getPokemon");
        Method getPlayer = eventClass.getMethod("getPlayer");

        // Typed as Consumer<Object> so it can be passed to the observable's subscribe method
        // without naming any Cobblemon event type.
        Consumer<Object> listener = event -> {
            try {
                Object pokemon = getPokemon.invoke(event);
                // A player object of another type throws ClassCastException, which the catch below
                // handles together with the reflective errors.
                class_3222 player = (class_3222) getPlayer.invoke(event);
                // The moon is read when the event fires, not when the listener is subscribed.
                LunarMoon moon = FaithboundAdvancements.currentMoon(player.method_5682());
                boolean shiny = (boolean) getShiny.invoke(pokemon);
                boolean mythical = (boolean) isMythical.invoke(pokemon);
                Object species = getSpecies.invoke(pokemon);
                String speciesName = (String) speciesGetName.invoke(species);
                // isLegendary is invoked inline, so it runs after the shiny, mythical and species
                // lookups and just before onCapture is called.
                FaithboundAdvancements.onCapture(
                        player,
                        moon,
                        shiny,
                        (boolean) isLegendary.invoke(pokemon),
                        mythical,
                        speciesName
                );
            } catch (ReflectiveOperationException | ClassCastException e) {
                logRuntimeFailureOnce("PokemonCapturedEvent", e);
            }
        };

        subscribe(EVENTS_CLASS, "POKEMON_CAPTURED", listener);
    }

    private static void subscribeEvolution(
            Class<?> pokemonClass,
            Method getSpecies,
            Method speciesGetName
    ) throws ReflectiveOperationException {
        Class<?> eventClass = Class.forName(EVOLUTION_EVENT_CLASS);
        Method getSourcePokemon = eventClass.getMethod("getSourcePokemon");
        // The owner is read from the evolving Pokemon through a method on the Pokemon class,
        // because it is not taken from the event.
        Method getOwnerPlayer = pokemonClass.getMethod("getOwnerPlayer");

        Consumer<Object> listener = event -> {
            try {
                Object sourcePokemon = getSourcePokemon.invoke(event);
                Object ownerPlayer = getOwnerPlayer.invoke(sourcePokemon);
                // A null owner or an owner of any other type fails the instanceof test, so the
                // event is ignored without logging.
                if (!(ownerPlayer instanceof class_3222 player)) {
                    return;
                }
                Object species = getSpecies.invoke(sourcePokemon);
                String speciesName = (String) speciesGetName.invoke(species);
                FaithboundAdvancements.onEvolve(player, FaithboundAdvancements.currentMoon(player.method_5682()), speciesName);
            } catch (ReflectiveOperationException | ClassCastException e) {
                logRuntimeFailureOnce("EvolutionCompleteEvent", e);
            }
        };

        subscribe(EVENTS_CLASS, "EVOLUTION_COMPLETE", listener);
    }

    private static void subscribeRelease(
            Method isLegendary
    ) throws ReflectiveOperationException {
        // Listens to the Pre variant of the release event.
        Class<?> eventClass = Class.forName(RELEASE_EVENT_CLASS);
        Method getPlayer = eventClass.getMethod("getPlayer");
        Method getPokemon = eventClass.getMethod("getPokemon");

        Consumer<Object> listener = event -> {
            try {
                class_3222 player = (class_3222) getPlayer.invoke(event);
                Object pokemon = getPokemon.invoke(event);
                boolean legendary = (boolean) isLegendary.invoke(pokemon);
                FaithboundAdvancements.onRelease(player, FaithboundAdvancements.currentMoon(player.method_5682()), legendary);
            } catch (ReflectiveOperationException | ClassCastException e) {
                logRuntimeFailureOnce("ReleasePokemonEvent.Pre", e);
            }
        };

        subscribe(EVENTS_CLASS, "POKEMON_RELEASED_EVENT_PRE", listener);
    }

    private static void subscribe(
            String eventsClassName,
            String fieldName,
            Consumer<Object> listener
    ) throws ReflectiveOperationException {
        Class<?> eventsClass = Class.forName(eventsClassName);
        // get(null) reads a static field, which holds the observable for that event.
        Object observable = eventsClass.getField(fieldName).get(null);
        // Looks up a public subscribe method that takes exactly one Consumer on the observable's
        // runtime class, and the value returned by invoke is discarded.
        Method subscribeMethod = observable.getClass().getMethod("subscribe", Consumer.class);
        subscribeMethod.invoke(observable, listener);
    }

    private static void logRuntimeFailureOnce(String eventName, Exception e) {
        // Only the first failure across all three listeners is logged, and later failures are
        // dropped silently.
        if (!runtimeFailureLogged) {
            runtimeFailureLogged = true;
            Faithbound.LOGGER.warn("[advancement] A call into Cobblemon's {} handling failed unexpectedly; further failures this run won't be logged again.", eventName, e);
        }
    }
}
