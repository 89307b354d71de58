package kya.faithbound.config;

/** Moon cycle settings: enabled, spacing, moon weights. */
public class FaithboundLunarConfig {

  /** Master switch for moon nights. */
  public boolean enabled = true;
  /** Fewest nights between moons. */
  public int minNightsBetween = 5;
  /** Most nights between moons. */
  public int maxNightsBetween = 14;
  /** Relative weights of the moon kinds. */
  public double weightBlood = 1.0;
  /**
   * Weights are relative, so three equal values give each moon kind one chance in three.
   */
  public double weightHarvest = 1.0;
  public double weightBlue = 1.0;
  /** Freezes the moon cycle. */
  public boolean paused = false;
  /** Whether foreign moons are adopted. */
  public boolean adoptForeignMoons = true;
}
