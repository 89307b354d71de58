package kya.faithbound.config;

/** Altar light levels, ritual effects and sounds. */
public class FaithboundAltarConfig {

  /**
   * Light level of an acolyte altar. Block light levels run from 0 to 15.
   */
  public int acolyteLightLevel = 10;
  /**
   * Light level of a forsaken altar, on the same 0 to 15 scale.
   */
  public int forsakenLightLevel = 10;

  /**
   * Particle chance as a fraction from 0 to 1, so 0.2 is one in five.
   */
  public double acolyteParticleChance = 0.2;
  /**
   * Same fraction for forsaken altars.
   */
  public double forsakenParticleChance = 0.2;

  /** Master switch for the swap ritual effects. */
  public boolean swapEffectEnabled = true;
  /** Scales particle counts and volumes of the swap ritual. */
  public double swapEffectIntensity = 1.0;
  /** Volume of the swap ritual sound. */
  public double swapSoundVolume = 0.8;
  /**
   * Length of the swirl phase. At 20 ticks per second, 40 ticks is two seconds.
   */
  public int swapSwirlDurationTicks = 40;
  /**
   * Length of the hold phase. 20 ticks is one second.
   */
  public int swapHoldDurationTicks = 20;

  /** Master switch for the join ceremony effects. */
  public boolean joinEffectEnabled = true;
  /** Scales particle counts and volumes of the join ceremony. */
  public double joinEffectIntensity = 1.0;
  /** Ticks the altar holds before the ceremony proceeds. */
  public int joinHoldTicks = 10;
  /** Duration of the expanding ring phase. */
  public int joinRingDurationTicks = 20;
  /** Farthest horizontal distance the ring reaches from the altar. */
  public double joinRingMaxRadius = 6.0;
  /** Ring particles emitted per tick. */
  public int joinRingParticlesPerTick = 40;
  /** Radial scatter of ring particles around the sweep radius. */
  public double joinRingThickness = 0.6;
  /** Ticks after the ring begins that the spiral begins. */
  public int joinSpiralStartOffsetTicks = 10;
  /** Total duration of the spiral. */
  public int joinSpiralDurationTicks = 50;
  /** Starting horizontal radius of the spiral arms. */
  public double joinSpiralStartRadius = 5.0;
  /** Number of spiral arms. */
  public int joinSpiralArms = 4;
  /** Full rotations each arm completes. */
  public double joinSpiralTurns = 2.5;
  /** Particles emitted per arm per tick. */
  public int joinSpiralParticlesPerArm = 2;
  /** Random horizontal scatter of spiral particles. */
  public double joinSpiralJitter = 0.25;
  /** Ticks the beam takes to rise to full height. */
  public int joinBeamRiseTicks = 12;
  /** Ticks the beam stands at full height. */
  public int joinBeamHoldTicks = 90;
  /** Beam height in blocks above the altar. */
  public double joinBeamHeight = 96.0;
  /** Vertical spacing between beam particle layers, blocks. */
  public double joinBeamStepBlocks = 1.0;
  /** Core particles per beam layer. */
  public int joinBeamParticlesPerStep = 2;
  /** Ticks between beam emissions. */
  public int joinBeamEmitIntervalTicks = 2;
  /**
   * Horizontal radius of the beam core, in blocks.
   */
  public double joinBeamRadius = 0.35;
  /** Size of the beam core particles. */
  public double joinBeamParticleScale = 2.0;
  /**
   * Distance in blocks from which the beam can be seen.
   */
  public double joinBeamViewDistance = 256.0;
  /** Strength and period of the beam's breathing wave. */
  public double joinBeamBreathAmount = 0.35;
  /**
   * With 40 ticks, the beam breathes once every two seconds.
   */
  public int joinBeamBreathPeriodTicks = 40;
  // Pulses travelling up the beam
  public int joinBeamPulseIntervalTicks = 30;
  /**
   * At 1 block per tick, a pulse climbs the default 96-block beam in 96 ticks, about 4.8 seconds.
   */
  public double joinBeamPulseSpeedBlocksPerTick = 1.0;
  /**
   * Length of each pulse along the beam, in blocks.
   */
  public double joinBeamPulseLengthBlocks = 4.0;
  /**
   * Horizontal radius of a pulse, in blocks.
   */
  public double joinBeamPulseRadius = 0.9;
  /** Size of the pulse particles. */
  public double joinBeamPulseParticleScale = 3.0;
  /**
   * Pulse particles per beam layer.
   */
  public int joinBeamPulseParticlesPerStep = 4;
  // Helix strands winding around the beam
  public int joinBeamHelixStrands = 2;
  /** Helix radius, blocks. */
  public double joinBeamHelixRadius = 1.1;
  /** Helix twist, turns per block. */
  public double joinBeamHelixTurnsPerBlock = 0.08;
  /** Helix rotation speed per tick. */
  public double joinBeamHelixRotationPerTick = 0.06;
  /**
   * Vertical spacing of helix layers. With 2 blocks on a 96-block beam, each strand gets 48
   * layers.
   */
  public double joinBeamHelixStepBlocks = 2.0;
  /**
   * Size of the helix particles.
   */
  public double joinBeamHelixParticleScale = 1.0;
  // Soft haze around the beam
  public int joinBeamHazeParticlesPerStep = 2;
  /**
   * Vertical spacing of haze layers. With 3 blocks on a 96-block beam, there are 32 layers.
   */
  public double joinBeamHazeStepBlocks = 3.0;
  /**
   * Horizontal radius of the haze, in blocks.
   */
  public double joinBeamHazeRadius = 1.6;
  /**
   * Size of the haze particles.
   */
  public double joinBeamHazeParticleScale = 0.8;
  // Sparks climbing the beam
  public int joinBeamSparksPerEmission = 6;
  /**
   * Length of each spark's climb, in blocks.
   */
  public double joinBeamSparkLengthBlocks = 1.6;
  /**
   * Size of the spark particles.
   */
  public double joinBeamSparkParticleScale = 0.6;
  /** Toggles the firework bursts at the end of the ceremony. */
  public boolean joinFireworkEnabled = true;
  /** Final burst particle count and radius. */
  public int joinBurstParticles = 150;
  /**
   * Radius of the final burst, in blocks.
   */
  public double joinBurstRadius = 3.0;
  /** Afterglow particles left at the altar after the ceremony. */
  public int joinAfterglowDurationTicks = 400;
  /**
   * Afterglow particles per tick. The 400-tick afterglow lasts 20 seconds.
   */
  public int joinAfterglowParticlesPerTick = 2;
  /** Size of the afterglow particles. */
  public double joinAfterglowParticleScale = 0.6;
  /** Volume and start tick of the rising swell sound. */
  public double joinSwellVolume = 1.0;
  /**
   * Tick at which the swell starts. 10 ticks is half a second.
   */
  public int joinSwellStartTicks = 10;
  /** Volume of the impact sound. */
  public double joinImpactVolume = 2.0;
}
