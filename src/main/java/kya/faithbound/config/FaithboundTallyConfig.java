package kya.faithbound.config;

/** Tally board layout and effects. */
public class FaithboundTallyConfig {

  /** Individual contributors shown beneath the two faction totals */
  public int topContributors = 6;
  /** TextDisplay transform scale */
  public double scale = 0.025;
  /** Board width in text pixels */
  public int width = 220;
  /** Pixel height of one row */
  public int rowHeight = 13;
  /** Scale multiplier of the two totals */
  public double totalScale = 4.0;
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
  public double backgroundOpacity = 0.7;
  /** false = only yaw follows the player; true adds pitch */
  public boolean billboardPitch = false;
  /** Faction card colours */
  public String acolyteCardColour = "#1A1608";
  /**
   * Card colours as #RRGGBB hex strings.
   */
  public String forsakenCardColour = "#D9D2E6";
  /** Totals count up when shown */
  public boolean countUp = true;
  /**
   * Count-up duration. 1200 milliseconds is 1.2 seconds, shorter than the 1500 millisecond flash.
   */
  public int countUpMillis = 1200;
  /** Duration of the flash, milliseconds */
  public int flashMillis = 1500;

  /** Enables the text animator effects */
  public boolean textAnimatorEnabled = true;
  /** Title line */
  public String titleEffect = "<bounce a=0.3 f=0.45 w=0.4><neon p=5 r=1 a=0.2><grad from=#FFC936 to=#A47BE0 f=0.6 sp=26>";
  /** Faction totals */
  public String acolyteTotalEffect = "<neon p=5 r=1 a=0.25><wave a=0.25 f=0.5 w=0.15><grad from=#FFC936 to=#FFF75C f=0.6 sp=18>";
  /**
   * Same wave tag as the acolyte total. The neon strength and gradient colours differ.
   */
  public String forsakenTotalEffect = "<neon p=5 r=1 a=0.2><wave a=0.25 f=0.5 w=0.15><grad from=#5A3382 to=#8A3C9E f=0.6 sp=18>";
  /** Lead line */
  public String leadEffect = "";
  /** Contributor names */
  public String nameEffect = "";
}
