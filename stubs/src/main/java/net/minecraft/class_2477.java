// Stand-in for Minecraft's language table (class_2477): en_us translations of every
// assets/<namespace>/lang/en_us.json on the classpath; not the real game code.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class class_2477 {
    private static class_2477 instance;

    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) {
        this.translations = translations;
    }

    public static synchronized class_2477 method_10517() {
        if (instance == null) {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // Built from the classpath on the first call and then cached, whereas Minecraft
            // returns whichever language instance the game last installed.
            instance = new class_2477(loadClasspath(loader != null ? loader : class_2477.class.getClassLoader()));
        }
        return instance;
    }

    /** The translation, or the key itself when there is none. */
    public String method_48307(String key) {
        return translations.getOrDefault(key, key);
    }

    /** Reads every assets/NAMESPACE/lang/en_us.json reachable from the loader (directories and jars). */
    private static Map<String, String> loadClasspath(ClassLoader loader) {
        Map<String, String> out = new HashMap<>();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path ns : namespaces.toList()) {
                            Path lang = ns.resolve("lang/en_us.json");
                            if (Files.isRegularFile(lang)) {
                                try (InputStream in = Files.newInputStream(lang)) {
                                    read(in, out);
                                }
                            }
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                read(in, out);
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new UncheckedIOException(new IOException("Cannot load language files", e));
        }
        return out;
    }

    private static void read(InputStream in, Map<String, String> out) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // Values are kept exactly as written, unlike Minecraft's language loader, which rewrites
        // %d and %f style placeholders to %s as it reads a file.
        json.entrySet().forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
    }
}
