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

/** Loads and saves the altar config. */
public final class FaithboundAltarConfigManager {

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final Path PATH = FabricLoader.getInstance().getConfigDir()
          .resolve("faithbound-altar.json");

  private static FaithboundAltarConfig config;

  private FaithboundAltarConfigManager() {
  }

  public static FaithboundAltarConfig get() {
    if (config == null) load();
    return config;
  }

  private static void load() {
    FaithboundAltarConfig loaded = null;
    if (Files.exists(PATH)) {
      try (Reader reader = Files.newBufferedReader(PATH)) {
        // An empty file yields null and falls through to defaults.
        loaded = GSON.fromJson(reader, FaithboundAltarConfig.class);
      } catch (IOException | JsonParseException e) {
        Faithbound.LOGGER.warn("Failed to read faithbound-altar.json, using defaults", e);
      }
    }
    config = loaded != null ? loaded : new FaithboundAltarConfig();
    validate(config);
    // Always rewrites the file, which adds any keys it lacked.
    save();
  }

  private static void validate(FaithboundAltarConfig config) {
    // Block light runs from 0 to 15 and a particle chance is a fraction from 0 to 1.
    config.acolyteLightLevel = (int) clamp("acolyteLightLevel", config.acolyteLightLevel, 0, 15);
    config.forsakenLightLevel = (int) clamp("forsakenLightLevel", config.forsakenLightLevel, 0, 15);
    config.acolyteParticleChance = clamp("acolyteParticleChance", config.acolyteParticleChance, 0, 1);
    config.forsakenParticleChance = clamp("forsakenParticleChance", config.forsakenParticleChance, 0, 1);
  }

  /** Returns the value clamped to min..max, with a warning when it was outside. */
  private static double clamp(String field, double value, double min, double max) {
    if (value >= min && value <= max) return value;
    double clamped = Math.max(min, Math.min(max, value));
    Faithbound.LOGGER.warn("faithbound-altar.json: {} ({}) must be within {}..{} - clamped to {}.",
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
      Faithbound.LOGGER.warn("Failed to write faithbound-altar.json", e);
    }
  }
}
