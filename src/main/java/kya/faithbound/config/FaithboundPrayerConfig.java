package kya.faithbound.config;

/** Prayer book rules */
public class FaithboundPrayerConfig {

  /** Maximum prayer length in characters */
  public int maxLength = 400;
  /** Maximum line count per prayer */
  public int maxLines = 8;
  /** Per-writer cooldown in seconds between prayers */
  public int cooldownSeconds = 10;
  /** Prayers shown per book page */
  public int pageSize = 40;
  /** Reach for interacting with a placed book, blocks */
  public double reachBlocks = 8.0;

  /** Enables the text animator effects */
  public boolean textAnimatorEnabled = true;
  /** Per-role title effects */
  public String acolyteTitleEffect = "<wave a=0.12 f=0.35 w=0.3><grad from=#B8860B to=#FFC936 f=0.5 sp=20>";
  /**
   * Uses the same wave tag as the acolyte title. Only the gradient colours differ.
   */
  public String forsakenTitleEffect = "<wave a=0.12 f=0.35 w=0.3><grad from=#3F2160 to=#7A4AA8 f=0.5 sp=20>";
  /** Anonymous prayer heading */
  public String anonymousEffect = "";
  /** Signature */
  public String signatureEffect = "";

  /** Panel size in text pixels */
  public int panelWidth = 300;
  /**
   * Panel height in text pixels. Together with panelWidth, the default panel is 300 by 300.
   */
  public int panelHeight = 300;
  /** Scroll step per mouse-wheel tick */
  public int scrollStep = 28;
}
