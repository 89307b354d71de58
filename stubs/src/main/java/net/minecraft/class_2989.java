// Stand-in for Minecraft's server advancement loader (class_2989); not the real game code.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.fabricmc.loader.api.FabricLoader;

public class class_2989 {
    private final Map<class_2960, class_8779> advancements = new LinkedHashMap<>();

    /**
     * Unlike the game, which loads advancements from data packs through its resource manager on
     * reload, this stub scans the classpath "data" roots once, at construction.
     */
    public class_2989() {
        try {
            Enumeration<URL> roots = class_2989.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // opened before
                    }
                }
                loadRoot(Path.of(uri));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loadRoot(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path relative = root.relativize(file);
                // Only the advancements of installed mods (and the game's) load.
                if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("advancement")
                        || !file.toString().endsWith(".json")
                        || !FabricLoader.getInstance().isModLoaded(relative.getName(0).toString())) {
                    continue;
                }
                String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                class_2960 id = class_2960.method_60655(relative.getName(0).toString(),
                        path.substring(0, path.length() - ".json".length()));
                advancements.put(id, parse(id, JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
            }
        }
    }

    /**
     * Keeps only criterion names and requirements, where the game decodes the whole advancement
     * and logs and skips one that fails to parse; here a bad file aborts the constructor.
     */
    private static class_8779 parse(class_2960 id, JsonObject json) {
        List<String> criteria = new ArrayList<>(json.has("criteria")
                ? json.getAsJsonObject("criteria").keySet() : List.of());
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> names = new ArrayList<>();
                group.getAsJsonArray().forEach(name -> names.add(name.getAsString()));
                requirements.add(names);
            }
        } else {
            criteria.forEach(name -> requirements.add(List.of(name)));
        }
        return new class_8779(id, List.copyOf(criteria), List.copyOf(requirements));
    }

    public class_8779 method_12896(class_2960 id) {
        return advancements.get(id);
    }

    public Collection<class_8779> getAdvancements() {
        return advancements.values();
    }
}
