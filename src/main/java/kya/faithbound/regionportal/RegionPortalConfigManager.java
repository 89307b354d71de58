/*
 * Keeps one region portal config for the process: the first get() reads
 * faithbound-regionportal.json or falls back to defaults, repairs a null destinations map and a
 * negative cooldown or volume, and writes the result back. Later get() calls return that same
 * object, and after changing it, such as adding a destination, a caller persists it with save().
 * Read and write failures are logged, never thrown.
 */
package kya.faithbound.regionportal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import kya.faithbound.Faithbound;

import net.fabricmc.loader.api.FabricLoader;

/** Loads and saves the region portal config. */
public final class RegionPortalConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("faithbound-regionportal.json");

    private static RegionPortalConfig config;

    private RegionPortalConfigManager() {
    }

    public static RegionPortalConfig get() {
        if (config == null) load();
        return config;
    }

    private static void load() {
        RegionPortalConfig loaded = null;
        if (Files.exists(PATH)) {
            try (Reader reader = Files.newBufferedReader(PATH)) {
                // An empty file yields null and falls through to defaults.
                loaded = GSON.fromJson(reader, RegionPortalConfig.class);
            } catch (IOException | JsonParseException e) {
                Faithbound.LOGGER.warn("Failed to read faithbound-regionportal.json, using defaults", e);
            }
        }
        config = loaded != null ? loaded : new RegionPortalConfig();
        // Validation runs before save(), so a null map is written back as {} and negative numbers
        // as 0.
        validate(config);
        // Always rewrites the file, which adds any keys it lacked.
        save();
    }

    private static void validate(RegionPortalConfig config) {
        // The commands put into and read from the map, so a "destinations": null becomes empty.
        if (config.destinations == null) config.destinations = new LinkedHashMap<>();
        // Only a lower bound applies: cooldownTicks -20 becomes 0 with a warning, while any value
        // of 0 or more, however large, is kept.
        if (config.cooldownTicks < 0) {
            Faithbound.LOGGER.warn("faithbound-regionportal.json: cooldownTicks ({}) must be at least 0 - clamped to 0.",
                    config.cooldownTicks);
            config.cooldownTicks = 0;
        }
        // Same rule for volume: -0.5 becomes 0.0 and mutes the teleport sound; values above 1.0
        // are left as read.
        if (config.teleportSoundVolume < 0) {
            Faithbound.LOGGER.warn("faithbound-regionportal.json: teleportSoundVolume ({}) must be at least 0 - clamped to 0.",
                    config.teleportSoundVolume);
            config.teleportSoundVolume = 0;
        }
    }

    /** Write failures are logged, not thrown. */
    public static void save() {
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            Faithbound.LOGGER.warn("Failed to write faithbound-regionportal.json", e);
        }
    }
}
