/*
 * Each public call first forces the lazy load through list(), so save and remove always find the
 * mutable list present before they change it and then rewrite the whole file from it. Callers of
 * list() get an unmodifiable copy, so edits have to go through save or remove.
 */
package kya.faithbound.client.state;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import kya.faithbound.Faithbound;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * User-managed presets for the book editor: a {@code name}, packed swatch
 * {@code rgb}, and {@code emblem} tuple, stored in
 * {@code config/faithbound-book-presets.json}. Loaded lazily on first use and
 * written back after every change; saving under an existing name replaces it.
 */
@Environment(EnvType.CLIENT)
public final class BookEditorPresets {
    @Environment(EnvType.CLIENT)
    public record Preset(String name, int rgb, String emblem) {
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Gson needs this generic list type to turn each JSON entry into a Preset on read, and the
     * same type is reused on write.
     */
    private static final Type LIST_TYPE = new TypeToken<ArrayList<Preset>>() {
    }.getType();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("faithbound-book-presets.json");

    /**
     * Null until the first list() call, then always a mutable ArrayList, even when the file is
     * absent or unreadable.
     */
    private static List<Preset> presets;

    private BookEditorPresets() {
    }

    public static List<Preset> list() {
        if (presets == null) {
            load();
        }
        return List.copyOf(presets);
    }

    public static void save(String name, int rgb, String emblem) {
        list();
        // Names match exactly and case-sensitively, so a replaced preset drops out of its old slot
        // and reappears at the end.
        presets.removeIf(p -> p.name().equals(name));
        presets.add(new Preset(name, rgb, emblem));
        write();
    }

    public static void remove(String name) {
        list();
        presets.removeIf(p -> p.name().equals(name));
        write();
    }

    private static void load() {
        List<Preset> loaded = null;
        if (Files.exists(PATH)) {
            try (Reader reader = Files.newBufferedReader(PATH)) {
                // Gson yields null for an empty file, which the line below turns into an empty
                // list.
                loaded = GSON.fromJson(reader, LIST_TYPE);
            } catch (IOException | JsonSyntaxException e) {
                Faithbound.LOGGER.warn("Failed to read faithbound-book-presets.json, starting with none", e);
            }
        }
        // The copy guarantees a list that later removeIf and add calls can change.
        presets = loaded != null ? new ArrayList<>(loaded) : new ArrayList<>();
    }

    private static void write() {
        try {
            // A failed write is only logged, so the in-memory list still holds the change for this
            // session.
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(presets, LIST_TYPE, writer);
            }
        } catch (IOException e) {
            Faithbound.LOGGER.warn("Failed to write faithbound-book-presets.json", e);
        }
    }
}
