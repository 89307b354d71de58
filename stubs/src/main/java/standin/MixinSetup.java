// The stand-in host's mixin start (what Fabric Loader does with the mod's mixin configs); not the real loader.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Starts the served Mixin library on the game class loader, adds every mixin config that
 * fabric.mod.json names, and hands the loader the transformer, before any game class loads.
 * The stand-in runs server and client in one process, so the environment is the client's and
 * both configs' lists apply.
 */
public final class MixinSetup {

    private MixinSetup() {
    }

    public static void setup() throws Exception {
        Launcher.GameClassLoader loader = (Launcher.GameClassLoader) MixinSetup.class.getClassLoader();
        MixinBootstrap.init();
        try (InputStreamReader reader = new InputStreamReader(
                loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement config : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.isJsonObject()
                        ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        loader.transformer = (name, bytes) -> StandInMixinService.transformer().transformClassBytes(name, name, bytes);
    }
}
