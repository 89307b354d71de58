package kya.faithbound.config;

/** Faithbound cadence knobs - window min/max in hours, converted to ticks on demand. */
public class FaithboundCallingConfig {

  public double minHours = 4.0;
  public double maxHours = 10.0;
  /** Freeze cadence without losing progress. */
  public boolean paused = false;

  /**
   * Converts hours to ticks at 3600 seconds per hour and 20 ticks per second, rounded. For
   * example, 4.0 hours gives 288,000 ticks.
   */
  public int minTicks() {
    return (int) Math.round(minHours * 3600.0 * 20.0);
  }

  /**
   * 10.0 hours gives 720,000 ticks.
   */
  public int maxTicks() {
    return (int) Math.round(maxHours * 3600.0 * 20.0);
  }
}
