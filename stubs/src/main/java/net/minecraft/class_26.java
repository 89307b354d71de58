// Stand-in for Minecraft's persistent-state manager (class_26); not the real game code.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class class_26 {
    private final Path directory;
    private final Supplier<class_7225.class_7874> registries;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(Path directory, Supplier<class_7225.class_7874> registries) {
        this.directory = directory;
        this.registries = registries;
    }

    /** The state saved under {@code name}, read from disk on first request or created new. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String name) {
        class_18 state = loaded.get(name);
        if (state == null) {
            Path file = directory.resolve(name + ".dat");
            if (Files.exists(file)) {
                try {
                    class_2487 root = class_2507.method_30613(file, class_2505.method_53898());
                    state = type.deserializer().apply(root.method_10562("data"), registries.get());
                } catch (IOException e) {
                    // A read error throws here, whereas Minecraft logs it and falls back to a new
                    // state.
                    throw new UncheckedIOException("Couldn't read " + file, e);
                }
            } else {
                state = type.constructor().get();
            }
            loaded.put(name, state);
        }
        return (T) state;
    }

    /** Host-facing: writes every dirty state to its file. */
    public void save() {
        for (Map.Entry<String, class_18> entry : loaded.entrySet()) {
            class_18 state = entry.getValue();
            if (!state.method_79()) {
                continue;
            }
            class_2487 root = new class_2487();
            root.method_10566("data", state.method_75(new class_2487(), registries.get()));
            try {
                Files.createDirectories(directory);
                class_2507.method_30614(root, directory.resolve(entry.getKey() + ".dat"));
            } catch (IOException e) {
                // A write error throws here, whereas Minecraft logs it and goes on.
                throw new UncheckedIOException("Couldn't save state " + entry.getKey(), e);
            }
            state.method_78(false);
        }
    }
}
