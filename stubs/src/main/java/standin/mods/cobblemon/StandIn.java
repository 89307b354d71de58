// Stand-in for what Cobblemon fires for the launcher (a capture); not the real mod.
package standin.mods.cobblemon;

import java.util.List;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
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

    /** {@code capture NAME SPECIES [shiny] [legendary|mythical]}: NAME catches it; the subscribers hear of it. */
    public static Boolean hostAction(MinecraftServer server, String[] words) {
        if (!words[0].equals("capture")) return false;
        class_3222 player = server.method_3760().getPlayer(words[1]);
        if (player == null) throw new IllegalArgumentException("no player " + words[1]);
        List<String> flags = List.of(words).subList(3, words.length);
        for (String flag : flags) {
            if (!List.of("shiny", "legendary", "mythical").contains(flag)) {
                throw new IllegalArgumentException("unknown capture flag " + flag);
            }
        }
        Pokemon pokemon = new Pokemon(new Species(words[2], flags.contains("legendary"), flags.contains("mythical")),
                flags.contains("shiny"));
        pokemon.setOwner(player);
        CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(pokemon, player));
        return true;
    }
}
