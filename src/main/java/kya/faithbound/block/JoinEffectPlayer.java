/*
 * Runs a timed join effect for a player at a block position. start turns the config's tick
 * settings into an absolute timeline and queues an Active record. The END_SERVER_TICK listener
 * installed by register advances every queued record once per server tick and drops it after its
 * last tick. On each tick, advance compares the elapsed counter with the phase windows and calls
 * the matching emitters: the swell sound, ground ring, spiral around the player, layered beam,
 * peak burst and afterglow. The ACTIVE list is the only state shared between calls.
 */
package kya.faithbound.block;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.List;

import kya.faithbound.config.FaithboundAltarConfig;
import kya.faithbound.config.FaithboundAltarConfigManager;
import kya.faithbound.faith.FaithAnnouncements;
import kya.faithbound.faith.FaithColors;
import kya.faithbound.faith.FaithSide;
import kya.faithbound.registry.FaithboundSounds;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1671;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2487;
import net.minecraft.class_2675;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_9283;
import net.minecraft.class_9284;
import net.minecraft.class_9334;

import org.joml.Vector3f;

/**
 * Plays the join effect server-side, driven by a tick scheduler. Once started
 * an effect always runs to completion.
 */
public final class JoinEffectPlayer {
	/**
	 * Configured beam heights below this are raised to it before start caps them by the space
	 * available, so the final height can still be lower than this.
	 */
	private static final double MIN_BEAM_HEIGHT = 12.0;
	/**
	 * Vertical lift added to pos's method_10264 value for ring particles. It is also the spiral's
	 * starting height above the player's method_23318 value.
	 */
	private static final double RING_GROUND_OFFSET = 0.1;
	/**
	 * start appends to this list and the tick listener removes from it with removeIf, so both must
	 * run on the same thread because ArrayList is not synchronized.
	 */
	private static final List<Active> ACTIVE = new ArrayList<>();

	private JoinEffectPlayer() {
	}

	/**
	 * Each call adds another listener, so calling this twice would advance every effect twice per
	 * tick.
	 */
	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (!ACTIVE.isEmpty()) {
				ACTIVE.removeIf(JoinEffectPlayer::advance);
			}
		});
	}

	/**
	 * When the effect is disabled, only the join announcement is sent, immediately. When it is
	 * enabled, the announcement waits until the peak tick. A negative intensity is clamped to
	 * zero, which makes every particle count zero but still runs the timeline and its sounds.
	 */
	public static void start(class_3218 level, class_2338 pos, FaithSide joined, class_3222 player) {
		FaithboundAltarConfig config = FaithboundAltarConfigManager.get();
		if (!config.joinEffectEnabled) {
			FaithAnnouncements.joined(player, joined);
			return;
		}
		double intensity = Math.max(0.0, config.joinEffectIntensity);
		int hex = joined == FaithSide.ACOLYTE ? FaithColors.ACOLYTE : FaithColors.FORSAKEN;
		Vector3f color = FaithColors.asVector3f(hex);

		// Ticks are counted from the effect's tick 0. Example: hold 10, ring 20, spiral offset 5
		// and duration 30, rise 8, beam hold 40, afterglow 60 give spiralStart 15, beamStart 45,
		// peak 53, beamEnd 93, afterglowEnd 113 and end 113. Durations are floored at 1 so the
		// emitters never divide by zero.
		int hold = Math.max(0, config.joinHoldTicks);
		int ringStart = hold;
		int ringDuration = Math.max(1, config.joinRingDurationTicks);
		int spiralStart = ringStart + Math.max(0, config.joinSpiralStartOffsetTicks);
		int spiralDuration = Math.max(1, config.joinSpiralDurationTicks);
		int beamStart = spiralStart + spiralDuration;
		int beamRise = Math.max(1, config.joinBeamRiseTicks);
		int peak = beamStart + beamRise;
		int beamEnd = peak + Math.max(0, config.joinBeamHoldTicks);
		int afterglowEnd = peak + Math.max(0, config.joinAfterglowDurationTicks);
		// swellStart counts from tick 0 and ignores the hold. A value above end never plays,
		// because advance stops after end.
		int swellStart = Math.max(0, config.joinSwellStartTicks);
		// The spiral window needs no term here, since it ends at beamStart, which is before peak
		// and so no later than beamEnd.
		int end = Math.max(Math.max(ringStart + ringDuration, beamEnd), afterglowEnd);

		// Example: a configured height of 8 becomes 12 through MIN_BEAM_HEIGHT, then 5 if
		// heightAvailable is 5. A negative heightAvailable falls to the outer floor of 1.
		double baseY = pos.method_10264() + 1.0;
		double heightAvailable = level.method_31600() - 2 - baseY;
		double beamHeight = Math.max(1.0, Math.min(Math.max(MIN_BEAM_HEIGHT, config.joinBeamHeight), heightAvailable));

		ACTIVE.add(new Active(level, pos, joined, player, config, intensity, color, hex, ringStart, ringDuration,
				spiralStart, spiralDuration, beamStart, beamRise, peak, beamEnd, afterglowEnd, swellStart, end,
				beamHeight));
	}

	/** Advances one tick. Returns true once the timeline is past its end. */
	private static boolean advance(Active a) {
		// Each t from 0 through end is visited exactly once, because the removal test runs after
		// the increment. The checks run in this fixed order, so on the peak tick the beam frame is
		// emitted before the burst and the announcement, and the first afterglow comes last.
		int t = a.elapsed;
		if (t == a.swellStart) {
			playSwell(a);
		}
		if (t >= a.ringStart && t < a.ringStart + a.ringDuration) {
			spawnRing(a, t);
		}
		if (t >= a.spiralStart && t < a.spiralStart + a.spiralDuration) {
			spawnSpiral(a, t);
		}
		if (t >= a.beamStart && t < a.beamEnd
				&& ((t - a.beamStart) % Math.max(1, a.config.joinBeamEmitIntervalTicks) == 0 || t == a.peak)) {
			spawnBeam(a, t);
		}
		if (t == a.peak) {
			peak(a);
		}
		if (t >= a.peak && t < a.afterglowEnd) {
			spawnAfterglow(a);
		}
		a.elapsed++;
		return a.elapsed > a.end;
	}

	private static void playSwell(Active a) {
		// Volume is clamped to 0..4 and zero skips playback. The sound goes to every player in the
		// server's method_3760().method_14571() list, with no distance check.
		float volume = (float) class_3532.method_15350(a.config.joinSwellVolume, 0.0, 4.0);
		if (volume <= 0.0F) {
			return;
		}
		for (class_3222 online : a.level.method_8503().method_3760().method_14571()) {
			online.method_17356(FaithboundSounds.JOIN_SWELL, class_3419.field_15256, volume, 1.0F);
		}
	}

	private static void spawnRing(Active a, int t) {
		int count = scaled(a.config.joinRingParticlesPerTick, a.intensity);
		if (count <= 0) {
			return;
		}
		// f runs from 1/ringDuration to exactly 1, and the radius eases out as 1-(1-f)^2. Example:
		// duration 4 and max radius 6 give radii 2.625, 4.5, 5.625 and 6.
		double f = (t - a.ringStart + 1.0) / a.ringDuration;
		double radius = a.config.joinRingMaxRadius * (1.0 - (1.0 - f) * (1.0 - f));
		double cx = a.pos.method_10263() + 0.5;
		double cz = a.pos.method_10260() + 0.5;
		double y = a.pos.method_10264() + RING_GROUND_OFFSET;
		class_5819 random = a.level.method_8409();
		// A random phase rotates the evenly spaced points on each tick. Each point is pulled
		// inward by up to joinRingThickness, and its radius is clamped at 0.
		double offset = random.method_43058() * Math.PI * 2.0;
		for (int i = 0; i < count; i++) {
			double angle = offset + i * (Math.PI * 2.0 / count);
			double r = Math.max(0.0, radius - random.method_43058() * a.config.joinRingThickness);
			a.level.method_14199(a.dust, cx + Math.cos(angle) * r, y, cz + Math.sin(angle) * r, 1, 0.0, 0.0, 0.0, 0.0);
		}
	}

	private static void spawnSpiral(Active a, int t) {
		// The spiral tracks the player's current position each tick and is skipped on any tick
		// where following returns null; the timeline keeps running.
		class_3222 player = following(a);
		if (player == null) {
			return;
		}
		int perArm = scaled(a.config.joinSpiralParticlesPerArm, a.intensity);
		int arms = Math.max(1, a.config.joinSpiralArms);
		if (perArm <= 0) {
			return;
		}
		// The radius shrinks linearly to 0 on the last tick, and the arms make joinSpiralTurns
		// full circles overall. Height rises quadratically toward 0.6 of method_17682, so f=0.5
		// gives half the start radius but only a quarter of the climb.
		double f = (t - a.spiralStart + 1.0) / a.spiralDuration;
		double radius = a.config.joinSpiralStartRadius * (1.0 - f);
		double turn = a.config.joinSpiralTurns * Math.PI * 2.0 * f;
		double y = player.method_23318() + RING_GROUND_OFFSET + (player.method_17682() * 0.6 - RING_GROUND_OFFSET) * f * f;
		double jitter = a.config.joinSpiralJitter;
		class_5819 random = a.level.method_8409();
		for (int arm = 0; arm < arms; arm++) {
			double angle = turn + arm * (Math.PI * 2.0 / arms);
			for (int k = 0; k < perArm; k++) {
				double px = player.method_23317() + Math.cos(angle) * radius
						+ (random.method_43058() - 0.5) * 2.0 * jitter;
				double pz = player.method_23321() + Math.sin(angle) * radius
						+ (random.method_43058() - 0.5) * 2.0 * jitter;
				// Vertical jitter is half the horizontal range: ±jitter/2 against ±jitter.
				double py = y + (random.method_43058() - 0.5) * jitter;
				a.level.method_14199(a.dust, px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);
			}
		}
	}

	private static void spawnBeam(Active a, int t) {
		// rise reaches 1 at beamStart+beamRise-1, one tick before peak, and then stays at 1.
		double rise = Math.min(1.0, (double) (t - a.beamStart + 1) / a.beamRise);
		double height = a.beamHeight * rise;
		List<class_3222> viewers = viewers(a);
		// With no player in range the whole frame is skipped, including every random draw the
		// renderers would make.
		if (viewers.isEmpty()) {
			return;
		}
		// The axis and base match the ones peak uses. The renderers run in this order and share
		// f.random, so their draws interleave.
		BeamFrame f = new BeamFrame(a, t, viewers, a.pos.method_10263() + 0.5, a.pos.method_10264() + 1.0,
				a.pos.method_10260() + 0.5, height, a.level.method_8409());
		spawnBeamCore(f);
		spawnBeamPulses(f);
		spawnBeamHelix(f);
		spawnBeamHaze(f);
		spawnBeamSparks(f);
	}

	/** One tick's worth of beam geometry and timing, shared by every renderer. */
	private record BeamFrame(Active a, int t, List<class_3222> viewers, double cx, double baseY, double cz,
			double height, class_5819 random) {
	}

	/** Dense pillar: one cloud layer per step, with the particle size breathing gently over time. */
	private static void spawnBeamCore(BeamFrame f) {
		FaithboundAltarConfig c = f.a.config;
		int count = scaled(c.joinBeamParticlesPerStep, f.a.intensity);
		if (count <= 0) {
			return;
		}
		// breath is 1 at multiples of the period, using the effect's absolute t, and dips to
		// 1-amount halfway. Example: amount 0.4 and period 40 give a scale factor of 0.6 at t=20.
		// Clamping amount to 0.9 keeps the scale at least 10%.
		double amount = class_3532.method_15350(c.joinBeamBreathAmount, 0.0, 0.9);
		double period = Math.max(2, c.joinBeamBreathPeriodTicks);
		double breath = 1.0 - amount * 0.5 * (1.0 - Math.cos(Math.PI * 2.0 * f.t / period));
		class_2390 core = new class_2390(f.a.color, (float) (c.joinBeamParticleScale * breath));
		// Flooring the step bounds the number of layers. The loop includes h=0 and stops at the
		// last step that is not above the height.
		double step = Math.max(0.25, c.joinBeamStepBlocks);
		float radius = (float) c.joinBeamRadius;
		for (double h = 0.0; h <= f.height; h += step) {
			send(f, core, f.cx, f.baseY + h, f.cz, radius, (float) (step * 0.5), radius, 0.0F, count);
		}
	}

	/** Traveling bands of light rising from the altar, launched at a fixed cadence. */
	private static void spawnBeamPulses(BeamFrame f) {
		FaithboundAltarConfig c = f.a.config;
		int interval = c.joinBeamPulseIntervalTicks;
		// countOf draws once per frame and reuses the result for every step. An interval of 0 or
		// less disables pulses.
		int perStep = countOf(c.joinBeamPulseParticlesPerStep, f.a.intensity, f.random);
		if (interval <= 0 || perStep <= 0) {
			return;
		}
		double speed = Math.max(0.05, c.joinBeamPulseSpeedBlocksPerTick);
		double length = Math.max(0.5, c.joinBeamPulseLengthBlocks);
		class_2390 dust = new class_2390(f.a.color, (float) c.joinBeamPulseParticleScale);
		float radius = (float) c.joinBeamPulseRadius;
		int elapsed = f.t - f.a.beamStart;
		// Pulse k launches at beam-relative tick k*interval, and oldest skips pulses whose back
		// edge has passed beamHeight. Example: interval 10, speed 0.5, length 2, height 20,
		// elapsed 25 gives oldest 0 and newest 2, with fronts 13, 8 and 3 drawn over 11–13, 6–8
		// and 1–3.
		int newest = elapsed / interval;
		int oldest = Math.max(0, (int) Math.floor((elapsed - (f.a.beamHeight + length) / speed) / interval));
		for (int k = oldest; k <= newest; k++) {
			double front = (elapsed - (double) k * interval + 1.0) * speed;
			double low = Math.max(0.0, front - length);
			// Fronts above the current risen height are cut off, so pulses never poke out of a
			// rising beam.
			double high = Math.min(front, f.height);
			for (double h = low; h <= high; h += 1.0) {
				send(f, dust, f.cx, f.baseY + h, f.cz, radius, 0.5F, radius, 0.0F, perStep);
			}
		}
	}

	/** Spiral strands around the beam, rotated a little further each tick. */
	private static void spawnBeamHelix(BeamFrame f) {
		FaithboundAltarConfig c = f.a.config;
		int strands = c.joinBeamHelixStrands;
		if (strands <= 0) {
			return;
		}
		class_2390 dust = new class_2390(f.a.color, (float) c.joinBeamHelixParticleScale);
		double radius = c.joinBeamHelixRadius;
		double twist = c.joinBeamHelixTurnsPerBlock * Math.PI * 2.0;
		double rotation = c.joinBeamHelixRotationPerTick * f.t;
		double step = Math.max(0.5, c.joinBeamHelixStepBlocks);
		// Intensity above 1 adds no points. Below 1, each point is kept with probability equal to
		// the intensity, so 0.5 keeps about half.
		double keep = Math.min(1.0, f.a.intensity);
		for (double h = 0.0; h <= f.height; h += step) {
			for (int s = 0; s < strands; s++) {
				if (f.random.method_43058() > keep) {
					continue;
				}
				// The angle combines per-tick rotation, even strand spacing and twist that grows
				// with height.
				double angle = rotation + s * (Math.PI * 2.0 / strands) + h * twist;
				send(f, dust, f.cx + Math.cos(angle) * radius, f.baseY + h, f.cz + Math.sin(angle) * radius,
						0.04F, 0.04F, 0.04F, 0.0F, 1);
			}
		}
	}

	/** Loose haze around the beam, one cloud per step. */
	private static void spawnBeamHaze(BeamFrame f) {
		FaithboundAltarConfig c = f.a.config;
		// As with pulses, one stochastic count is reused for every layer.
		int perStep = countOf(c.joinBeamHazeParticlesPerStep, f.a.intensity, f.random);
		if (perStep <= 0) {
			return;
		}
		class_2390 dust = new class_2390(f.a.color, (float) c.joinBeamHazeParticleScale);
		double step = Math.max(0.5, c.joinBeamHazeStepBlocks);
		float radius = (float) c.joinBeamHazeRadius;
		for (double h = 0.0; h <= f.height; h += step) {
			send(f, dust, f.cx, f.baseY + h, f.cz, radius, (float) (step * 0.5), radius, 0.0F, perStep);
		}
	}

	/** Short spark streaks heading outward from the beam at random heights and angles. */
	private static void spawnBeamSparks(BeamFrame f) {
		FaithboundAltarConfig c = f.a.config;
		int sparks = countOf(c.joinBeamSparksPerEmission, f.a.intensity, f.random);
		if (sparks <= 0 || f.height <= 0.0) {
			return;
		}
		class_2390 dust = new class_2390(f.a.color, (float) c.joinBeamSparkParticleScale);
		// A streak starts at 1.5 times the core radius, and its three points step a third of the
		// length outward and 0.15 up. Example: radius 0.3 and length 0.9 put the points at 0.75,
		// 1.05 and 1.35.
		double start = c.joinBeamRadius * 1.5;
		double length = Math.max(0.2, c.joinBeamSparkLengthBlocks);
		for (int i = 0; i < sparks; i++) {
			double h = f.random.method_43058() * f.height;
			double angle = f.random.method_43058() * Math.PI * 2.0;
			for (int k = 1; k <= 3; k++) {
				double r = start + length * k / 3.0;
				send(f, dust, f.cx + Math.cos(angle) * r, f.baseY + h + k * 0.15,
						f.cz + Math.sin(angle) * r, 0.0F, 0.0F, 0.0F, 0.0F, 1);
			}
		}
	}

	private static void send(BeamFrame f, class_2390 options, double x, double y, double z, float dx, float dy,
			float dz, float speed, int count) {
		// The packet is built once per call, and the same instance is handed to method_14191 for
		// each viewer in the frame.
		class_2675 packet = new class_2675(options, true, x, y, z, dx, dy, dz, speed, count);
		for (class_3222 viewer : f.viewers) {
			f.a.level.method_14191(viewer, true, x, y, z, packet);
		}
	}

	/** Stochastic count: the fractional part of the scaled count rounds up with matching probability. */
	private static int countOf(int base, double intensity, class_5819 random) {
		// The expected result equals base*intensity. Example: 3 at 0.5 returns 1 or 2 with equal
		// odds, averaging 1.5, where scaled would always give 2. Negative products give 0.
		double x = Math.max(0.0, base * intensity);
		int n = (int) Math.floor(x);
		return random.method_43058() < x - n ? n + 1 : n;
	}

	private static void peak(Active a) {
		// Impact volume is clamped to 0..8, and zero skips the sound. The burst sits at the full
		// beam top and recomputes viewers; its spread is half of joinBurstRadius.
		float impact = (float) class_3532.method_15350(a.config.joinImpactVolume, 0.0, 8.0);
		if (impact > 0.0F) {
			a.level.method_8396(null, a.pos, FaithboundSounds.JOIN_IMPACT, class_3419.field_15256, impact, 1.0F);
		}
		double cx = a.pos.method_10263() + 0.5;
		double cz = a.pos.method_10260() + 0.5;
		double topY = a.pos.method_10264() + 1.0 + a.beamHeight;
		int burst = scaled(a.config.joinBurstParticles, a.intensity);
		if (burst > 0) {
			float spread = (float) (a.config.joinBurstRadius * 0.5);
			class_2675 packet = new class_2675(a.beamDust, true, cx, topY, cz, spread, spread, spread, 0.15F, burst);
			for (class_3222 viewer : viewers(a)) {
				a.level.method_14191(viewer, true, cx, topY, cz, packet);
			}
		}
		if (a.config.joinFireworkEnabled) {
			spawnFirework(a, cx, topY, cz);
		}
		// In the enabled path this is the only place the announcement is sent.
		FaithAnnouncements.joined(a.player, a.side);
	}

	private static void spawnFirework(Active a, double x, double y, double z) {
		// The effect's hex colour is the only entry in the single IntList passed in both colour
		// positions of both explosion shapes.
		IntList colors = IntList.of(a.hex);
		class_9283 ball = new class_9283(class_9283.class_1782.field_7977, colors, colors, true, true);
		class_9283 star = new class_9283(class_9283.class_1782.field_7973, colors, colors, false, true);
		class_1799 stack = new class_1799(class_1802.field_8639);
		stack.method_57379(class_9334.field_49616, new class_9284(0, List.of(ball, star)));
		class_1671 rocket = new class_1671(a.level, x, y, z, stack);
		// The rocket's saved data is written out, its Life and LifeTime integers are set to 0, and
		// the data is loaded back before the rocket is spawned.
		class_2487 tag = new class_2487();
		rocket.method_5647(tag);
		tag.method_10569("Life", 0);
		tag.method_10569("LifeTime", 0);
		rocket.method_5651(tag);
		a.level.method_8649(rocket);
	}

	private static void spawnAfterglow(Active a) {
		class_3222 player = following(a);
		if (player == null) {
			return;
		}
		int count = scaled(a.config.joinAfterglowParticlesPerTick, a.intensity);
		if (count <= 0) {
			return;
		}
		// The afterglow is centred at half of method_17682 above the player's method_23318 value,
		// with fixed spreads, and uses the level call with a count rather than one call per
		// particle.
		a.level.method_14199(a.mote, player.method_23317(), player.method_23318() + player.method_17682() * 0.5,
				player.method_23321(), count, 0.35, 0.6, 0.35, 0.01);
	}

	private static class_3222 following(Active a) {
		class_3222 p = a.player;
		// Returns null if method_31481 is true, if method_5805 is false, or if the player's
		// method_37908 differs from the effect's level.
		return p.method_31481() || !p.method_5805() || p.method_37908() != a.level ? null : p;
	}

	private static List<class_3222> viewers(Active a) {
		// The view distance is clamped to 0..512 and squared before comparison. Its reference
		// point is offset 0.5 on all three axes, unlike the beam base, which is 1.0 up.
		double maxSq = Math.pow(class_3532.method_15350(a.config.joinBeamViewDistance, 0.0, 512.0), 2.0);
		double cx = a.pos.method_10263() + 0.5;
		double cy = a.pos.method_10264() + 0.5;
		double cz = a.pos.method_10260() + 0.5;
		List<class_3222> out = new ArrayList<>();
		for (class_3222 p : a.level.method_18456()) {
			if (p.method_5649(cx, cy, cz) <= maxSq) {
				out.add(p);
			}
		}
		return out;
	}

	private static int scaled(int base, double intensity) {
		// Rounds half up, so base 3 at intensity 0.5 gives 2.
		return (int) Math.round(base * intensity);
	}

	/**
	 * Holds one running effect. Its tick fields are absolute offsets from start, and elapsed is
	 * the only field that changes, advanced only by advance.
	 */
	private static final class Active {
		final class_3218 level;
		final class_2338 pos;
		final FaithSide side;
		final class_3222 player;
		final FaithboundAltarConfig config;
		final double intensity;
		final int hex;
		final Vector3f color;
		final class_2390 dust;
		final class_2390 beamDust;
		final class_2390 mote;
		final int ringStart;
		final int ringDuration;
		final int spiralStart;
		final int spiralDuration;
		final int beamStart;
		final int beamRise;
		final int peak;
		final int beamEnd;
		final int afterglowEnd;
		final int swellStart;
		final int end;
		final double beamHeight;
		int elapsed;

		Active(class_3218 level, class_2338 pos, FaithSide side, class_3222 player, FaithboundAltarConfig config,
				double intensity, Vector3f color, int hex, int ringStart, int ringDuration, int spiralStart,
				int spiralDuration, int beamStart, int beamRise, int peak, int beamEnd, int afterglowEnd,
				int swellStart, int end, double beamHeight) {
			this.level = level;
			this.pos = pos;
			this.side = side;
			this.player = player;
			this.config = config;
			this.intensity = intensity;
			this.hex = hex;
			this.color = color;
			// The three particle options are built once per effect. dust, at scale 1, serves the
			// ring and spiral; beamDust serves the peak burst; mote serves the afterglow.
			this.dust = new class_2390(color, 1.0F);
			this.beamDust = new class_2390(color, (float) config.joinBeamParticleScale);
			this.mote = new class_2390(color, (float) config.joinAfterglowParticleScale);
			this.ringStart = ringStart;
			this.ringDuration = ringDuration;
			this.spiralStart = spiralStart;
			this.spiralDuration = spiralDuration;
			this.beamStart = beamStart;
			this.beamRise = beamRise;
			this.peak = peak;
			this.beamEnd = beamEnd;
			this.afterglowEnd = afterglowEnd;
			this.swellStart = swellStart;
			this.end = end;
			this.beamHeight = beamHeight;
			this.elapsed = 0;
		}
	}
}
