/*
 * Loads the moon-cycle settings from faithbound-lunar.json in the Fabric config directory on the
 * first get(), using defaults when the file is missing or unreadable. It then clamps the night
 * spacing and writes the result back to disk. Every caller shares the one static instance, and
 * save() writes whatever that instance currently holds.
 */
package kya.faithbound.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import kya.faithbound.Faithbound;

import net.fabricmc.loader.api.FabricLoader;

/** Loads and saves the lunar config. */
public final class FaithboundLunarConfigManager {

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final Path PATH = FabricLoader.getInstance().getConfigDir()
          .resolve("faithbound-lunar.json");

  private static FaithboundLunarConfig config;

  private FaithboundLunarConfigManager() {
  }

  public static FaithboundLunarConfig get() {
    // The file is read only on first access; later calls return the same object.
    if (config == null) load();
    return config;
  }

  private static void load() {
    FaithboundLunarConfig loaded = null;
    if (Files.exists(PATH)) {
      try (Reader reader = Files.newBufferedReader(PATH)) {
        loaded = GSON.fromJson(reader, FaithboundLunarConfig.class);
      } catch (IOException | JsonSyntaxException e) {
        Faithbound.LOGGER.warn("Failed to read faithbound-lunar.json, using defaults", e);
      }
    }
    // Gson returns null for an empty file, so that case falls back to defaults just like a missing
    // file.
    config = loaded != null ? loaded : new FaithboundLunarConfig();
    validate(config);
    // Writing back at once persists clamped values and adds any fields the file lacked.
    save();
  }

  /** Floor the spacing at one and keep the range ordered. */
  private static void validate(FaithboundLunarConfig config) {
    if (config.minNightsBetween < 1) {
      Faithbound.LOGGER.warn(
              "faithbound-lunar.json: minNightsBetween ({}) must be at least 1 - clamped to 1.",
              config.minNightsBetween);
      config.minNightsBetween = 1;
    }
    // This runs after the floor, so min 0 and max 0 become min 1 and then max 1.
    if (config.maxNightsBetween < config.minNightsBetween) {
      Faithbound.LOGGER.warn(
              "faithbound-lunar.json: maxNightsBetween ({}) was below minNightsBetween ({}) - "
                      + "clamped up to match.",
              config.maxNightsBetween, config.minNightsBetween);
      config.maxNightsBetween = config.minNightsBetween;
    }
  }

  public static void save() {
    try {
      Files.createDirectories(PATH.getParent());
      try (Writer writer = Files.newBufferedWriter(PATH)) {
        GSON.toJson(config, writer);
      }
    } catch (IOException e) {
      Faithbound.LOGGER.warn("Failed to write faithbound-lunar.json", e);
    }
  }
}
