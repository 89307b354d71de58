package kya.faithbound.client.state;

import java.util.List;

import kya.faithbound.config.FaithboundTallyConfig;
import kya.faithbound.network.TallyPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side cache of the latest {@link TallyPayload}, plus the per-faction
 * counter animation state the HUD readout reads. {@link #update} is where the
 * count-up hand-off happens: every freshly received total starts a new
 * roll-up that continues from wherever the previous one's animation had got
 * to right then (its displayed value, not its target), so totals arriving
 * faster than the roll-up duration simply reset the roll continuously instead
 * of queueing up stale intermediate targets. The passed-in
 * {@link kya.faithbound.config.FaithboundTallyConfig} only supplies the
 * duration/toggle values, read on every call, so a config change mid-roll
 * takes effect on the next frame while the roll already in flight keeps its
 * original starting point.
 */
@Environment(EnvType.CLIENT)
public final class ClientTally {
    /**
     * Index into COUNTERS. In total and top, any side other than ACOLYTE reads as the forsaken
     * side.
     */
    public static final int ACOLYTE = 0;
    public static final int FORSAKEN = 1;

    @Environment(EnvType.CLIENT)
    private static final class Counter {
        double from;
        double to;
        long startMs;
        /**
         * -1 means no rise seen yet, and flash returns 0 until one is.
         */
        long flashStartMs = -1L;
    }

    private static final Counter[] COUNTERS = {new Counter(), new Counter()};
    private static TallyPayload current = new TallyPayload(0L, 0L, List.of(), List.of());
    private static boolean initialised;

    private ClientTally() {
    }

    public static void update(TallyPayload payload, FaithboundTallyConfig cfg) {
        long now = System.currentTimeMillis();
        long[] incoming = {payload.acolyte(), payload.forsaken()};
        for (int side = 0; side < 2; side++) {
            Counter counter = COUNTERS[side];
            // The first payload after start or clear snaps both counters to the incoming totals,
            // with no roll and no flash.
            if (!initialised) {
                counter.from = incoming[side];
                counter.to = incoming[side];
            } else if (incoming[side] != counter.to) {
                // Start from what is on screen right now, so a new total mid-roll continues from
                // there instead of jumping.
                counter.from = displayed(side, cfg, now);
                // Only a rise flashes. A drop still rolls down, without a flash.
                if (incoming[side] > counter.to) {
                    counter.flashStartMs = now;
                }
                counter.to = incoming[side];
                counter.startMs = now;
            }
        }
        initialised = true;
        current = payload;
    }

    public static void clear() {
        current = new TallyPayload(0L, 0L, List.of(), List.of());
        // Cleared so the next payload snaps instead of rolling up from 0.
        initialised = false;
        for (Counter counter : COUNTERS) {
            counter.from = 0.0;
            counter.to = 0.0;
            counter.flashStartMs = -1L;
        }
    }

    public static long total(int side) {
        return side == ACOLYTE ? current.acolyte() : current.forsaken();
    }

    public static List<TallyPayload.Contributor> top(int side) {
        return side == ACOLYTE ? current.acolyteTop() : current.forsakenTop();
    }

    /** The number {@code side}'s counter is currently showing - mid-roll if
     * count-up animation is enabled and currently in flight, otherwise always
     * exactly {@link #total}. */
    public static long displayed(int side, FaithboundTallyConfig cfg) {
        return Math.round(displayed(side, cfg, System.currentTimeMillis()));
    }

    private static double displayed(int side, FaithboundTallyConfig cfg, long now) {
        Counter counter = COUNTERS[side];
        // With the animation off or a non-positive duration, show the target directly. This also
        // avoids dividing by zero below.
        if (!cfg.countUp || cfg.countUpMillis <= 0) {
            return counter.to;
        }
        // Example: countUpMillis 1000 with 500 ms elapsed gives t 0.5, eased 1 - 0.5^3 = 0.875.
        // Rolling from 100 to 200 shows 187.5, which the public overload rounds to 188. The clamp
        // keeps a finished roll at its target.
        double t = Math.min(1.0, Math.max(0.0, (double) (now - counter.startMs) / cfg.countUpMillis));
        // Cubic ease-out: fast at first, slowing as it reaches the target.
        double eased = 1.0 - Math.pow(1.0 - t, 3);
        return counter.from + (counter.to - counter.from) * eased;
    }

    /** 0.0..1.0 brightness factor for {@code side}'s HUD tint - peaks at the
     * instant a total rises, fades back to 0 over {@code cfg.flashMillis}. */
    public static float flash(int side, FaithboundTallyConfig cfg) {
        Counter counter = COUNTERS[side];
        if (cfg.flashMillis <= 0 || counter.flashStartMs < 0) {
            return 0.0f;
        }
        // Example: flashMillis 400 and 100 ms since the rise gives t 0.25 and a factor of 0.75.
        // From 400 ms on the factor is 0.
        double t = (double) (System.currentTimeMillis() - counter.flashStartMs) / cfg.flashMillis;
        return t >= 1.0 ? 0.0f : (float) (1.0 - t);
    }
}
