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

/** Loads and saves the tally board config. */
public final class FaithboundTallyConfigManager {

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final Path PATH = FabricLoader.getInstance().getConfigDir()
          .resolve("faithbound-tally.json");

  private static FaithboundTallyConfig config;

  private FaithboundTallyConfigManager() {
  }

  public static FaithboundTallyConfig get() {
    if (config == null) load();
    return config;
  }

  private static void load() {
    FaithboundTallyConfig loaded = null;
    if (Files.exists(PATH)) {
      try (Reader reader = Files.newBufferedReader(PATH)) {
        // An empty file yields null and falls through to defaults.
        loaded = GSON.fromJson(reader, FaithboundTallyConfig.class);
      } catch (IOException | JsonParseException e) {
        Faithbound.LOGGER.warn("Failed to read faithbound-tally.json, using defaults", e);
      }
    }
    config = loaded != null ? loaded : new FaithboundTallyConfig();
    validate(config);
    // Always rewrites the file, which adds any keys it lacked.
    save();
  }

  private static void validate(FaithboundTallyConfig config) {
    // FaithTally and the board show 1 to 20 contributors.
    config.topContributors = (int) clamp("topContributors", config.topContributors, 1, 20);
    config.backgroundOpacity = clamp("backgroundOpacity", config.backgroundOpacity, 0, 1);
  }

  /** Returns the value clamped to min..max, with a warning when it was outside. */
  private static double clamp(String field, double value, double min, double max) {
    if (value >= min && value <= max) return value;
    double clamped = Math.max(min, Math.min(max, value));
    Faithbound.LOGGER.warn("faithbound-tally.json: {} ({}) must be within {}..{} - clamped to {}.",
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
      Faithbound.LOGGER.warn("Failed to write faithbound-tally.json", e);
    }
  }
}
