/*
 * Turns Cobblemon capture events into CatchAnnouncementPayload packets. register resolves every
 * reflective handle, subscribes one listener, and only then loads the species colour map that the
 * listener reads on each catch. The listener skips ordinary catches and picks a template family,
 * colours and style number from whether the catch is shiny, legendary or both. It then hands off
 * to broadcast, which adds a random variant suffix to the key and sends one payload to every
 * player on the server. Reflective and cast failures inside the listener are caught, and only the
 * first one of a run is logged.
 */
package kya.faithbound.cobblemon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import kya.faithbound.Faithbound;
import kya.faithbound.network.CatchAnnouncementPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

/**
 * Server-side: announces to every online player whenever a player catches a
 * shiny or legendary/mythical Pokemon in Cobblemon. {@link #register()} first
 * checks that Cobblemon is loaded, then wires itself in via reflection -
 * {@code Class.forName}/{@code Method.invoke} on Cobblemon's
 * {@code PokemonCapturedEvent} API, subscribing a lambda through its
 * {@code subscribe(Consumer)} method - so Faithbound still links and runs
 * without Cobblemon installed. If the reflective lookups fail, one warning is
 * logged and catch announcements stay disabled.
 *
 * <p>Each announcement picks a random line from a fixed template bank
 * ({@link #SHINY_VARIANTS}/{@link #LEGEND_VARIANTS}); legendary species names
 * get their own colour (solid or a {@code from}/{@code to} pair) from
 * {@code config/faithbound-catch-colors.json}, which is copied from a bundled
 * default on first run.</p>
 *
 * <p>Written against Cobblemon 1.7.3
 * ({@code com.cobblemon.mod.common.api.events.CobblemonEvents.POKEMON_CAPTURED},
 * {@code PokemonCapturedEvent#getPokemon()}/{@code #getPlayer()}, {@code
 * Pokemon#getShiny()}/{@code isLegendary()}/{@code isMythical()}/{@code
 * getSpecies()}, {@code Species#getName()}).</p>
 */
public final class CaptureAnnouncementCompat {
    private static final String COBBLEMON_MOD_ID = "cobblemon";
    private static final String EVENTS_CLASS = "com.cobblemon.mod.common.api.events.CobblemonEvents";
    private static final String CAPTURED_EVENT_CLASS = "com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent";
    private static final String POKEMON_CLASS = "com.cobblemon.mod.common.pokemon.Pokemon";
    private static final String SPECIES_CLASS = "com.cobblemon.mod.common.pokemon.Species";

    private static final Path COLOURS_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("faithbound-catch-colors.json");

    /** Shiny line colour (pink) and the default legendary colour (green). */
    private static final int SHINY_PINK = 0xFFB3DE;
    private static final int LEGEND_GREEN = 0x94F2B0;

    /**
     * Template lines per family: broadcast appends a random index from 0 to n-1, so 5 gives keys
     * ending .0 through .4.
     */
    private static final int SHINY_VARIANTS = 5;
    private static final int LEGEND_VARIANTS = 5;

    /**
     * Set by the first listener failure and never reset, so every later failure in the same run
     * passes silently.
     */
    private static boolean runtimeFailureLogged;
    /**
     * Keys are lower-case species names and values are {from, to} colour pairs. The map stays
     * empty until register finishes, and also when the file can't be read, so every lookup then
     * falls back to green.
     */
    private static Map<String, int[]> speciesColours = new HashMap<>();

    private CaptureAnnouncementCompat() {
    }

    public static void register() {
        if (!FabricLoader.getInstance().isModLoaded(COBBLEMON_MOD_ID)) {
            Faithbound.LOGGER.info("[cobblemon] Cobblemon not detected - catch announcements are disabled.");
            return;
        }

        // Every class and method lookup happens before subscribing, so a mismatch aborts
        // registration before any listener is attached.
        try {
            Class<?> pokemonClass = Class.forName(POKEMON_CLASS);
            Class<?> speciesClass = Class.forName(SPECIES_CLASS);
            Method pokemonGetSpecies = pokemonClass.getMethod("getSpecies");
            Method pokemonGetShiny = pokemonClass.getMethod("getShiny");
            Method pokemonIsLegendary = pokemonClass.getMethod("isLegendary");
            Method pokemonIsMythical = pokemonClass.getMethod("isMythical");
            Method speciesGetName = speciesClass.getMethod("getName");

            Class<?> eventClass = Class.forName(CAPTURED_EVENT_CLASS);
            Method getPokemon = eventClass.getMethod("getPokemon");
            Method getPlayer = eventClass.getMethod("getPlayer");

            Consumer<Object> listener = event -> {
                try {
                    Object pokemon = getPokemon.invoke(event);
                    // Mythical species take the legendary path, and isMythical is only invoked
                    // when isLegendary returns false.
                    boolean legendary = (Boolean) pokemonIsLegendary.invoke(pokemon)
                            || (Boolean) pokemonIsMythical.invoke(pokemon);
                    boolean shiny = (Boolean) pokemonGetShiny.invoke(pokemon);
                    // Ordinary catches end here, before the player or species is looked up.
                    if (!legendary && !shiny) {
                        return;
                    }
                    class_3222 player = (class_3222) getPlayer.invoke(event);
                    Object species = pokemonGetSpecies.invoke(pokemon);
                    // The display name gets an upper-case first letter, while the lookup
                    // lower-cases it again, so config keys match regardless of case; e.g. a raw
                    // name "abc" shows as "Abc" and is looked up as "abc".
                    String speciesName = capitalize((String) speciesGetName.invoke(species));
                    // A species with no config entry gets a solid green pair.
                    int[] colours = speciesColours.getOrDefault(speciesName.toLowerCase(Locale.ROOT),
                            new int[] { LEGEND_GREEN, LEGEND_GREEN });
                    // A shiny legendary has a single template (random index from 1 is always 0,
                    // giving key suffix .0), uses the species' from colour for the whole line, and
                    // passes style 2. A plain legendary keeps the green line, tints only the name,
                    // and passes style 1. A plain shiny is pink throughout with style 0.
                    if (legendary && shiny) {
                        broadcast(player, "faithbound.cobblemon.shiny_legend_catch", 1,
                                colours[0], colours[0], colours[1], 2, speciesName, "shiny legendary");
                    } else if (legendary) {
                        broadcast(player, "faithbound.cobblemon.legend_catch", LEGEND_VARIANTS,
                                LEGEND_GREEN, colours[0], colours[1], 1, speciesName, "legendary");
                    } else {
                        broadcast(player, "faithbound.cobblemon.shiny_catch", SHINY_VARIANTS,
                                SHINY_PINK, SHINY_PINK, SHINY_PINK, 0, speciesName, "shiny");
                    }
                } catch (ReflectiveOperationException | ClassCastException e) {
                    logRuntimeFailureOnce(e);
                }
            };
            subscribe("POKEMON_CAPTURED", listener);
            // Loading only after a successful subscribe means a failed registration never creates
            // the config file.
            speciesColours = loadSpeciesColours();
            Faithbound.LOGGER.info("[cobblemon] Cobblemon detected - shiny and legendary catch announcements are active.");
        } catch (ReflectiveOperationException e) {
            Faithbound.LOGGER.warn("[cobblemon] Cobblemon's event/Pokemon API didn't match the shape this was written against (Cobblemon 1.7.3) - catch announcements are disabled until this compat is updated.", e);
        }
    }

    private static void broadcast(class_3222 player, String keyPrefix, int variants,
                                  int lineColour, int from, int to, int style, String speciesName, String kind) {
        // The variant is drawn from the catching player's world random source.
        class_5819 random = player.method_37908().method_8409();
        String key = keyPrefix + "." + random.method_43048(variants);
        CatchAnnouncementPayload payload = new CatchAnnouncementPayload(
                key, player.method_7334().getName(), lineColour, speciesName, from, to, style);
        // Every online player gets the announcement.
        for (class_3222 online : player.method_5682().method_3760().method_14571()) {
            ServerPlayNetworking.send(online, payload);
        }
        Faithbound.LOGGER.info("[cobblemon] {} caught a {} {}", player.method_7334().getName(), kind, speciesName);
    }

    /**
     * On first run this copies the bundled default into the config directory, then parses each
     * top-level entry. An entry that parsePair rejects is skipped with a warning instead of ending
     * the load.
     */
    private static Map<String, int[]> loadSpeciesColours() {
        Map<String, int[]> out = new HashMap<>();
        try {
            if (!Files.exists(COLOURS_PATH)) {
                try (InputStream starter = CaptureAnnouncementCompat.class.getResourceAsStream("/faithbound-catch-colors-default.json")) {
                    Files.createDirectories(COLOURS_PATH.getParent());
                    Files.write(COLOURS_PATH, starter.readAllBytes());
                }
            }
            // The RuntimeException catch also covers malformed JSON or a root that isn't an
            // object, which leaves the map empty.
            JsonObject root = JsonParser.parseString(Files.readString(COLOURS_PATH)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                int[] pair = parsePair(entry.getValue());
                if (pair != null) {
                    // Keys are lower-cased so that an entry written as "Abc" matches the lookup
                    // for "abc".
                    out.put(entry.getKey().toLowerCase(Locale.ROOT), pair);
                } else {
                    Faithbound.LOGGER.warn("[cobblemon] Ignoring '{}' in faithbound-catch-colors.json: expected #RRGGBB or {from, to}.", entry.getKey());
                }
            }
        } catch (IOException | RuntimeException e) {
            Faithbound.LOGGER.warn("[cobblemon] Couldn't read faithbound-catch-colors.json - legendary names will use the default green.", e);
        }
        // If an exception stops the loop partway, the entries parsed before it are still returned.
        return out;
    }

    /** A solid colour or an animated {@code from}/{@code to} pair, parsed to a
     *  length-2 array (equal entries for solid) - or {@code null} if it
     *  doesn't match either shape. */
    private static int[] parsePair(JsonElement value) {
        if (value.isJsonPrimitive()) {
            // A string such as "#94F2B0" becomes the solid pair {0x94F2B0, 0x94F2B0}. A JSON
            // number fails the hex pattern and yields null.
            int solid = parseHex(value.getAsString());
            return solid < 0 ? null : new int[] { solid, solid };
        }
        if (value.isJsonObject()) {
            JsonObject o = value.getAsJsonObject();
            // Both keys are required, so an object with only one of them is rejected as a whole.
            if (!o.has("from") || !o.has("to")) {
                return null;
            }
            // If from or to is itself an array or an object, getAsString throws, and that ends the
            // whole load in the caller's catch.
            int from = parseHex(o.get("from").getAsString());
            int to = parseHex(o.get("to").getAsString());
            return from < 0 || to < 0 ? null : new int[] { from, to };
        }
        return null;
    }

    private static int parseHex(String hex) {
        // -1 marks failure and can't collide with a real colour in 0..0xFFFFFF. Only the exact
        // #RRGGBB form passes, so "#fff" and "94F2B0" both return -1.
        return hex.matches("#[0-9A-Fa-f]{6}") ? Integer.parseInt(hex.substring(1), 16) : -1;
    }

    private static String capitalize(String s) {
        if (s.isEmpty()) {
            return s;
        }
        // Only the first character changes; the rest keep their case.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Reads the named public static field of CobblemonEvents, then finds subscribe(Consumer) on
     * the field value's runtime class, not on the field's declared type.
     */
    private static void subscribe(String fieldName, Consumer<Object> listener) throws ReflectiveOperationException {
        Class<?> eventsClass = Class.forName(EVENTS_CLASS);
        Object observable = eventsClass.getField(fieldName).get(null);
        Method subscribeMethod = observable.getClass().getMethod("subscribe", Consumer.class);
        subscribeMethod.invoke(observable, listener);
    }

    private static void logRuntimeFailureOnce(Exception e) {
        if (runtimeFailureLogged) {
            return;
        }
        runtimeFailureLogged = true;
        Faithbound.LOGGER.warn("[cobblemon] A call into Cobblemon's PokemonCapturedEvent handling failed unexpectedly; further failures this run won't be logged again.", e);
    }
}
