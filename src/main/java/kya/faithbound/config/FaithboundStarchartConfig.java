package kya.faithbound.config;

/** Star chart board layout, colours and effects. */
public class FaithboundStarchartConfig {

  /** TextDisplay transform scale */
  public double scale = 0.025;
  /** Board width in text pixels */
  public int width = 150;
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
  /** Opacity of the backing rectangle (0..1) */
  public double backgroundOpacity = 0.85;
  /** false = only yaw follows the player; true adds pitch */
  public boolean billboardPitch = false;

  /** Number of stars shown */
  public int starCount = 42;
  /** Star brightness */
  public double starBrightness = 0.35;
  /** Scale of the state line */
  public double stateScale = 3.2;
  /** Scale of the forecast line */
  public double forecastScale = 0.85;
  /** Colour shown for clear skies */
  public String clearSkiesColour = "#8C97B8";
  /**
   * Per-moon colours as #RRGGBB hex strings, one for each moon kind in the lunar config.
   */
  public String bloodColour = "#E03C3C";
  public String harvestColour = "#E0A830";
  public String blueColour = "#4F97E0";
  /** Per-moon gradients */
  public String bloodGradient = "<grad from=#E24444 to=#FF7A7A f=0.5 sp=20>";
  /**
   * Each moon gradient uses the same f and sp values. Only the endpoint colours differ.
   */
  public String harvestGradient = "<grad from=#E0952A to=#FFD666 f=0.5 sp=20>";
  public String blueGradient = "<grad from=#3D74E0 to=#9FE8FF f=0.5 sp=20>";

  /** Enables the text animator effects */
  public boolean textAnimatorEnabled = true;
  /** Title line above the chart */
  public String titleEffect = "<neon p=5 r=1 a=0.2><grad from=#8C97B8 to=#FFFFFF f=0.5 sp=20>";
  /** Per-state effects */
  public String stateEffectClear = "";
  /**
   * Effect for the scheduled state.
   */
  public String stateEffectScheduled = "<pulse base=0.75 a=0.25 f=1>";
  /**
   * Effect for the active state, stacking neon, wave and pulse tags.
   */
  public String stateEffectActive = "<neon p=6 r=1 a=0.4><wave a=0.3 f=0.8 w=0.2><pulse base=0.85 a=0.3 f=3>";
  /** Caller line */
  public String callerEffect = "";
  /** Nights line */
  public String nightsEffect = "";
  /** Forecast line */
  public String forecastEffect = "";
  /** History line */
  public String historyEffect = "";
}
