// Stand-in for what Cobblemon fires for the launcher (a capture, an evolution, a release); not the real mod.
package standin.mods.cobblemon;

import java.util.List;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionCompleteEvent;
import com.cobblemon.mod.common.api.events.storage.ReleasePokemonEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class StandIn {
    private StandIn() {
    }

    /** Nothing of Cobblemon's must exist before the project initialises. */
    public static void init() {
    }

    /**
     * {@code capture|release NAME SPECIES [shiny] [legendary|mythical]}: NAME catches / releases it;
     * {@code evolve NAME SPECIES}: NAME's SPECIES evolves. The subscribers hear of it.
     */
    public static Boolean hostAction(MinecraftServer server, String[] words) {
        if (!List.of("capture", "evolve", "release").contains(words[0])) return false;
        class_3222 player = server.method_3760().getPlayer(words[1]);
        if (player == null) throw new IllegalArgumentException("no player " + words[1]);
        List<String> flags = List.of(words).subList(3, words.length);
        for (String flag : flags) {
            if (words[0].equals("evolve") || !List.of("shiny", "legendary", "mythical").contains(flag)) {
                throw new IllegalArgumentException("unknown " + words[0] + " flag " + flag);
            }
        }
        Pokemon pokemon = new Pokemon(new Species(words[2], flags.contains("legendary"), flags.contains("mythical")),
                flags.contains("shiny"));
        pokemon.setOwner(player);
        switch (words[0]) {
            case "capture" -> CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(pokemon, player));
            case "evolve" -> CobblemonEvents.EVOLUTION_COMPLETE.emit(new EvolutionCompleteEvent(pokemon));
            default -> CobblemonEvents.POKEMON_RELEASED_EVENT_PRE.emit(new ReleasePokemonEvent.Pre(player, pokemon));
        }
        return true;
    }
}
