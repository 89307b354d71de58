package kya.faithbound.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import kya.faithbound.Faithbound;

import net.fabricmc.loader.api.FabricLoader;

/** Loads and saves the prayer config. */
public final class FaithboundPrayerConfigManager {

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final Path PATH = FabricLoader.getInstance().getConfigDir()
          .resolve("faithbound-prayer.json");

  private static FaithboundPrayerConfig config;

  private FaithboundPrayerConfigManager() {
  }

  public static FaithboundPrayerConfig get() {
    if (config == null) load();
    return config;
  }

  private static void load() {
    FaithboundPrayerConfig loaded = null;
    if (Files.exists(PATH)) {
      try (Reader reader = Files.newBufferedReader(PATH)) {
        // An empty file yields null and falls through to defaults.
        loaded = GSON.fromJson(reader, FaithboundPrayerConfig.class);
      } catch (IOException | JsonParseException e) {
        Faithbound.LOGGER.warn("Failed to read faithbound-prayer.json, using defaults", e);
      }
    }
    config = loaded != null ? loaded : new FaithboundPrayerConfig();
    validate(config);
    // Always rewrites the file, which adds any keys it lacked.
    save();
  }

  private static void validate(FaithboundPrayerConfig config) {
    // PrayerService pages by 10 to 100 prayers.
    config.pageSize = (int) clamp("pageSize", config.pageSize, 10, 100);
  }

  /** Returns the value clamped to min..max, with a warning when it was outside. */
  private static double clamp(String field, double value, double min, double max) {
    if (value >= min && value <= max) return value;
    double clamped = Math.max(min, Math.min(max, value));
    Faithbound.LOGGER.warn("faithbound-prayer.json: {} ({}) must be within {}..{} - clamped to {}.",
            field, value, min, max, clamped);
    return clamped;
  }

  /** Write failures are logged, not thrown. */
  public static void save() {
    try {
      Files.createDirectories(PATH.getParent());
      try (Writer writer = Files.newBufferedWriter(PATH)) {
        GSON.toJson(config, writer);
      }
    } catch (IOException e) {
      Faithbound.LOGGER.warn("Failed to write faithbound-prayer.json", e);
    }
  }
}
