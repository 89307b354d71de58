// Stand-in for Fabric Loader's FabricLoader; not the real loader.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * The loaded mods and the game's folders. The host fills it before any mod initialises:
 * {@link #setGameDir}, {@link #setConfigDir} and {@link #addMod} for each installed mod.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private Path gameDir = Path.of(".");
    private Path configDir = Path.of("config");

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return configDir;
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** Host: the game folder. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    /** Host: the folder mods keep their config files in. */
    public void setConfigDir(Path configDir) {
        this.configDir = configDir;
    }

    /** Host: marks a mod as installed with this version (e.g. "1.2.6"). */
    public void addMod(String id, String version) throws VersionParsingException {
        mods.put(id, new Mod(id, SemanticVersion.parse(version)));
    }

    private record Mod(String getId, Version getVersion) implements ModContainer, ModMetadata {
        @Override
        public ModMetadata getMetadata() {
            return this;
        }
    }
}
