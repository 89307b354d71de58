/*
 * Keeps one spawn board config for the process: the first get() reads faithbound-board.json or
 * falls back to defaults, clamps the numeric fields into range, and writes the result back so the
 * file on disk matches what callers see. Later get() calls return the same object, and save()
 * writes that object after a caller changes it.
 */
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

/** Loads and saves the spawn board config. */
public final class FaithboundBoardConfigManager {

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final Path PATH = FabricLoader.getInstance().getConfigDir()
          .resolve("faithbound-board.json");

  private static FaithboundBoardConfig config;

  private FaithboundBoardConfigManager() {
  }

  public static FaithboundBoardConfig get() {
    if (config == null) load();
    return config;
  }

  private static void load() {
    FaithboundBoardConfig loaded = null;
    if (Files.exists(PATH)) {
      try (Reader reader = Files.newBufferedReader(PATH)) {
        // An empty file yields null and falls through to defaults.
        loaded = GSON.fromJson(reader, FaithboundBoardConfig.class);
      } catch (IOException | JsonParseException e) {
        Faithbound.LOGGER.warn("Failed to read faithbound-board.json, using defaults", e);
      }
    }
    config = loaded != null ? loaded : new FaithboundBoardConfig();
    // Clamping runs before save(), so out-of-range values the operator typed are replaced in the
    // file, not only in memory.
    validate(config);
    // Always rewrites the file, which adds any keys it lacked.
    save();
  }

  private static void validate(FaithboundBoardConfig config) {
    // Counts are widened to double for clamp and cast back, which is exact since the upper bound
    // is Integer.MAX_VALUE; rowsPerColumn 0 becomes 1 with a warning.
    config.rowsPerColumn = (int) clamp("rowsPerColumn", config.rowsPerColumn, 1, Integer.MAX_VALUE);
    config.maxColumns = (int) clamp("maxColumns", config.maxColumns, 1, Integer.MAX_VALUE);
    config.backgroundOpacity = clamp("backgroundOpacity", config.backgroundOpacity, 0, 1);
  }

  /** Returns the value clamped to min..max, with a warning when it was outside. */
  private static double clamp(String field, double value, double min, double max) {
    if (value >= min && value <= max) return value;
    // Worked case: value -3 in 0..1 gives max(0, min(1, -3)) = 0, and value 2 gives max(0, min(1,
    // 2)) = 1.
    double clamped = Math.max(min, Math.min(max, value));
    Faithbound.LOGGER.warn("faithbound-board.json: {} ({}) must be within {}..{} - clamped to {}.",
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
      Faithbound.LOGGER.warn("Failed to write faithbound-board.json", e);
    }
  }
}
