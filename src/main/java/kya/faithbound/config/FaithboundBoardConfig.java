package kya.faithbound.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** Wall board layout and effects. */
public class FaithboundBoardConfig {

  /** Names per column before the board wraps into another column */
  public int rowsPerColumn = 12;
  /** Maximum number of columns */
  public int maxColumns = 2;
  /** Gap between columns */
  public int columnGap = 8;
  /** Sort the roster by stage */
  public boolean sortByStage = true;
  /** false = only yaw follows the player; true adds pitch */
  public boolean billboardPitch = false;
  /** TextDisplay transform scale */
  public double scale = 0.025;
  /** Pixel height of one text line */
  public int rowHeight = 13;
  /** Board width in text pixels */
  public int width = 170;
  /** Height of the board above its block */
  public double heightAboveBlock = 1.5;
  /** Position offset, block units */
  public double offsetX = 0.0;
  /**
   * Vertical offset, in block units, like offsetX.
   */
  public double offsetY = 0.0;
  /**
   * Depth offset, in block units.
   */
  public double offsetZ = 0.0;
  /** Render distance, blocks */
  public double renderDistance = 48.0;
  /** How close a player must be to interact */
  public double interactReach = 8.0;
  /** Depth offset between stacked layers */
  public double depthLayerUnits = 16.0;
  /** Opacity multiplier for the lower layers */
  public double depthLayerFactor = 0.3;
  /** Opacity of the backing rectangle (0..1). */
  public double backgroundOpacity = 0.7;

  /** Enables the text animator effects */
  public boolean textAnimatorEnabled = true;
  /** Board title line */
  public String titleEffect = "<bounce a=0.3 f=0.45 w=0.4><neon p=5 r=1 a=0.2><grad from=#A47BE0 to=#FFC936 f=0.6 sp=26>";
  /** Summary line */
  public String summaryEffect = "";
  /** Name rows */
  public String nameEffect = "";
  /** Per-stage effects of the name rows */
  public Map<String, String> stageEffects = defaultStageEffects();

  /**
   * Builds a fresh map on every call, so each config instance owns its own map. Editing one
   * instance's map never reaches another's.
   */
  private static Map<String, String> defaultStageEffects() {
    // LinkedHashMap keeps the stages in the order they are put here when iterated.
    Map<String, String> effects = new LinkedHashMap<>();
    // Every stage starts with an empty effect string.
    effects.put("unchosen", "");
    effects.put("called", "");
    effects.put("awaiting_rite", "");
    effects.put("acolyte", "");
    effects.put("forsaken", "");
    return effects;
  }

  /** Ticks between skin fetches */
  public int skinFetchIntervalTicks = 40;
  /** Minutes before a failed skin fetch is retried */
  public int skinRetryMinutes = 180;
}
