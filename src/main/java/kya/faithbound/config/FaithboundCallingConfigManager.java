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

/** Loads and saves the Calling config. */
public final class FaithboundCallingConfigManager {

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final Path PATH = FabricLoader.getInstance().getConfigDir()
          .resolve("faithbound-calling.json");

  private static FaithboundCallingConfig config;

  private FaithboundCallingConfigManager() {
  }

  public static FaithboundCallingConfig get() {
    if (config == null) load();
    return config;
  }

  private static void load() {
    FaithboundCallingConfig loaded = null;
    if (Files.exists(PATH)) {
      try (Reader reader = Files.newBufferedReader(PATH)) {
        // An empty file yields null and falls through to defaults.
        loaded = GSON.fromJson(reader, FaithboundCallingConfig.class);
      } catch (IOException | JsonParseException e) {
        Faithbound.LOGGER.warn("Failed to read faithbound-calling.json, using defaults", e);
      }
    }
    config = loaded != null ? loaded : new FaithboundCallingConfig();
    validate(config);
    // Always rewrites the file, which adds any keys it lacked.
    save();
  }

  private static void validate(FaithboundCallingConfig config) {
    // The same rule as /faithbound calling range: hours are never negative and max is not below
    // min. An equal pair gives every player the same threshold.
    config.minHours = clamp("minHours", config.minHours, 0, Double.MAX_VALUE);
    config.maxHours = clamp("maxHours", config.maxHours, config.minHours, Double.MAX_VALUE);
  }

  /** Returns the value clamped to min..max, with a warning when it was outside. */
  private static double clamp(String field, double value, double min, double max) {
    if (value >= min && value <= max) return value;
    double clamped = Math.max(min, Math.min(max, value));
    Faithbound.LOGGER.warn("faithbound-calling.json: {} ({}) must be within {}..{} - clamped to {}.",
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
      Faithbound.LOGGER.warn("Failed to write faithbound-calling.json", e);
    }
  }
}
