/*
 * start plays the immediate burst and sound, then queues one Active entry per swap. The tick
 * callback installed by register calls advance on every queued entry each server tick. advance
 * runs spawnColumnTick during the column phase and spawns the ash itself. The static ACTIVE list
 * is the only state the two paths share, so entries queued before register runs do not advance
 * until it does.
 */
package kya.faithbound.block;

import java.util.ArrayList;
import java.util.List;

import kya.faithbound.config.FaithboundAltarConfig;
import kya.faithbound.config.FaithboundAltarConfigManager;
import kya.faithbound.faith.FaithColors;
import kya.faithbound.faith.FaithSide;
import kya.faithbound.registry.FaithboundSounds;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

import org.joml.Vector3f;

/**
 * Server-side presentation of a god-swap. Emits a dust burst colored by the side that was taken, then a
 * rising dust column over {@link FaithboundAltarConfig#swapHoldDurationTicks} (a pause) +
 * {@link FaithboundAltarConfig#swapSwirlDurationTicks} (the spin-up) ticks, with an ash aura above the
 * altar that lasts {@link #ASH_BEAT_TICKS} ticks longer than the swirl. Advanced via a single
 * {@link ServerTickEvents#END_SERVER_TICK} registration; entries drop themselves from {@link #ACTIVE}
 * once their scheduled ticks are exhausted. Whether anything plays is governed by
 * {@link FaithboundAltarConfig#swapEffectEnabled}, read from {@link FaithboundAltarConfigManager#get()}
 * on every {@link #start} call.
 */
public final class SwapEffectPlayer {
	private static final int BURST_COUNT = 40;
	private static final double BURST_SPREAD = 0.6D;
	private static final double BURST_SPEED = 0.05D;
	private static final int COLUMN_PARTICLES_PER_TICK = 12;
	private static final double COLUMN_RADIUS = 1.0D;
	private static final double COLUMN_RADIAL_JITTER = 0.45D;
	private static final double COLUMN_HEIGHT = 4.5D;
	private static final double COLUMN_ROTATIONS = 2.5D;
	private static final int ASH_BEAT_TICKS = 15;
	private static final int ASH_PARTICLES_PER_TICK = 2;
	private static final double ASH_RADIUS = 0.9D;
	private static final double ASH_HEIGHT = 2.5D;

	/**
	 * Holds one entry per swap still playing; an entry leaves only when advance returns true for
	 * it.
	 */
	private static final List<Active> ACTIVE = new ArrayList<>();

	private SwapEffectPlayer() {
	}

	/**
	 * Each call adds another listener, so calling this more than once would advance every entry
	 * more than once per tick.
	 */
	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (!ACTIVE.isEmpty()) {
				ACTIVE.removeIf(SwapEffectPlayer::advance);
			}
		});
	}

	public static void start(class_3218 level, class_2338 pos, FaithSide taken, class_3222 swapper) {
		FaithboundAltarConfig config = FaithboundAltarConfigManager.get();
		if (!config.swapEffectEnabled) {
			return;
		}

		// Negative intensity is clamped to zero, which makes every scaled count round to 0, so
		// nothing spawns while sounds still play.
		double intensity = Math.max(0.0D, config.swapEffectIntensity);
		int holdDurationTicks = Math.max(0, config.swapHoldDurationTicks);
		// The floor of 1 keeps the divisions by swirlDurationTicks in spawnColumnTick finite.
		int swirlDurationTicks = Math.max(1, config.swapSwirlDurationTicks);
		int ashDurationTicks = swirlDurationTicks + ASH_BEAT_TICKS;

		// Any side other than ACOLYTE, null included, gets the FORSAKEN color.
		Vector3f color = FaithColors.asVector3f(taken == FaithSide.ACOLYTE
				? FaithColors.ACOLYTE
				: FaithColors.FORSAKEN);
		class_2390 dust = new class_2390(color, 1.0F);

		// Burst on the block's top face, centered on the altar.
		double baseX = pos.method_10263() + 0.5D;
		double baseY = pos.method_10264() + 1.0D;
		double baseZ = pos.method_10260() + 0.5D;
		int burstCount = scaled(BURST_COUNT, intensity);
		if (burstCount > 0) {
			level.method_14199(dust, baseX, baseY, baseZ, burstCount, BURST_SPREAD, BURST_SPREAD, BURST_SPREAD, BURST_SPEED);
		}

		// The configured volume is clamped into 0 to 2. The swapper hears the sound through the
		// direct call, while the level call is given the swapper as its source player.
		float volume = (float) class_3532.method_15350(config.swapSoundVolume, 0.0D, 2.0D);
		swapper.method_17356(FaithboundSounds.SWAP, class_3419.field_15256, volume, 1.0F);
		level.method_8396(swapper, pos, FaithboundSounds.SWAP, class_3419.field_15256, volume, 1.0F);

		ACTIVE.add(new Active(level, pos, dust, intensity, holdDurationTicks, swirlDurationTicks, ashDurationTicks));
	}

	private static boolean advance(Active active) {
		int t = active.elapsedTicks;
		int totalColumnTicks = active.holdDurationTicks + active.swirlDurationTicks;

		if (t < totalColumnTicks) {
			spawnColumnTick(active, t);
		}

		int ashStart = active.holdDurationTicks;
		int ashEnd = active.holdDurationTicks + active.ashDurationTicks;
		if (t >= ashStart && t < ashEnd) {
			double baseX = active.pos.method_10263() + 0.5D;
			// Ash drifts above the altar for its full duration once the hold has passed.
			double baseY = active.pos.method_10264() + 1.0D + ASH_HEIGHT;
			double baseZ = active.pos.method_10260() + 0.5D;
			int count = scaled(ASH_PARTICLES_PER_TICK, active.intensity);
			if (count > 0) {
				active.level.method_14199(class_2398.field_23956, baseX, baseY, baseZ, count, ASH_RADIUS, 0.3D, ASH_RADIUS, 0.01D);
			}
		}

		active.elapsedTicks++;
		// Since ashEnd is hold + swirl + 15, it always exceeds totalColumnTicks. With hold 20 and
		// swirl 40, the column spans t 0 to 59 and ash spans t 20 to 74, and the call at t 75
		// spawns nothing and returns true.
		return active.elapsedTicks > Math.max(totalColumnTicks, ashEnd);
	}

	private static void spawnColumnTick(Active active, int t) {
		int count = scaled(COLUMN_PARTICLES_PER_TICK, active.intensity);
		if (count <= 0) {
			return;
		}

		// The ring completes 2.5 turns over the swirl, so swirl 50 gives π/10 per tick. Because t
		// counts from 0, the ring already turns during the hold.
		double anglePerTick = (Math.PI * 2.0D * COLUMN_ROTATIONS) / active.swirlDurationTicks;
		double baseAngle = t * anglePerTick;
		double height;
		if (t < active.holdDurationTicks) {
			// Hold phase: the ring stays at the base without rising.
			height = 0.0D;
		} else {
			// At the last column tick the fraction is (swirl - 1) / swirl, so with swirl 10 the
			// ring peaks at 4.05 rather than the full 4.5.
			double riseFraction = (double) (t - active.holdDurationTicks) / active.swirlDurationTicks;
			height = COLUMN_HEIGHT * riseFraction;
		}
		double baseX = active.pos.method_10263() + 0.5D;
		double baseY = active.pos.method_10264() + 1.0D + height;
		double baseZ = active.pos.method_10260() + 0.5D;

		class_5819 random = active.level.method_8409();
		for (int i = 0; i < count; i++) {
			// Particles are spaced evenly around the ring, for example 12 particles 30 degrees
			// apart.
			double angle = baseAngle + i * (Math.PI * 2.0D / count);
			// Because the random value lies in [0, 1), the radius stays in (0.55, 1.0], so
			// particles fall on or inside the ring.
			double radius = COLUMN_RADIUS * (1.0D - random.method_43058() * COLUMN_RADIAL_JITTER);
			double px = baseX + Math.cos(angle) * radius;
			double pz = baseZ + Math.sin(angle) * radius;
			active.level.method_14199(active.dust, px, baseY, pz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
		}
	}

	private static int scaled(int base, double intensity) {
		// Math.round rounds halves up. At intensity 0.25 the ash count is round(0.5) = 1, while at
		// 0.2 it is round(0.4) = 0 and no ash spawns.
		return (int) Math.round(base * intensity);
	}

	private static final class Active {
		final class_3218 level;
		final class_2338 pos;
		final class_2390 dust;
		final double intensity;
		final int holdDurationTicks;
		final int swirlDurationTicks;
		final int ashDurationTicks;
		/**
		 * The only mutable field, advanced once per tick by advance from 0.
		 */
		int elapsedTicks;

		Active(class_3218 level, class_2338 pos, class_2390 dust, double intensity, int holdDurationTicks, int swirlDurationTicks, int ashDurationTicks) {
			this.level = level;
			this.pos = pos;
			this.dust = dust;
			this.intensity = intensity;
			this.holdDurationTicks = holdDurationTicks;
			this.swirlDurationTicks = swirlDurationTicks;
			this.ashDurationTicks = ashDurationTicks;
			this.elapsedTicks = 0;
		}
	}
}
