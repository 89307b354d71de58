/*
 * Keeps one announcement config for the whole process, read lazily: the first get() parses
 * faithbound-announcement.json, falls back to a fresh default object when the file is absent,
 * empty or unreadable, and writes that object straight back. No range checks run here, so values
 * reach callers exactly as parsed. To persist a change, edit the object get() returned and then
 * call save().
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

/** Loads and saves the announcement config. */
public final class FaithboundAnnouncementConfigManager {

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final Path PATH = FabricLoader.getInstance().getConfigDir()
          .resolve("faithbound-announcement.json");

  /**
   * Null until the first get(); from then on every get() returns this same instance, so field
   * edits are seen by all callers and by the next save().
   */
  private static FaithboundAnnouncementConfig config;

  private FaithboundAnnouncementConfigManager() {
  }

  public static FaithboundAnnouncementConfig get() {
    if (config == null) load();
    return config;
  }

  private static void load() {
    FaithboundAnnouncementConfig loaded = null;
    if (Files.exists(PATH)) {
      try (Reader reader = Files.newBufferedReader(PATH)) {
        // An empty file yields null and falls through to defaults.
        loaded = GSON.fromJson(reader, FaithboundAnnouncementConfig.class);
      } catch (IOException | JsonParseException e) {
        Faithbound.LOGGER.warn("Failed to read faithbound-announcement.json, using defaults", e);
      }
    }
    config = loaded != null ? loaded : new FaithboundAnnouncementConfig();
    // Always rewrites the file, which adds any keys it lacked.
    save();
  }

  /** Write failures are logged, not thrown. */
  public static void save() {
    try {
      Files.createDirectories(PATH.getParent());
      try (Writer writer = Files.newBufferedWriter(PATH)) {
        GSON.toJson(config, writer);
      }
    } catch (IOException e) {
      Faithbound.LOGGER.warn("Failed to write faithbound-announcement.json", e);
    }
  }
}
