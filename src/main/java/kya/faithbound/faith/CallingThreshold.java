package kya.faithbound.faith;

import java.util.UUID;

/**
 * Pure derivation of the per-player Calling threshold from the player's
 * UUID and the world seed, using SplitMix64-style mixing.
 */
public final class CallingThreshold {
    public static final int DEFAULT_MIN_TICKS = 72_000;
    public static final int DEFAULT_MAX_TICKS = 216_000;

    private CallingThreshold() {
    }

    /**
     * Derive a stable, per-player-per-world threshold, in ticks.
     *
     * @param playerId the player's UUID
     * @param worldSeed the server world's seed
     * @param minTicks lower bound (inclusive)
     * @param maxTicks upper bound (inclusive)
     * @return a tick count in [{@code minTicks}, {@code maxTicks}]. If
     *         the range is degenerate (max {@code <= min}) returns
     *         {@code minTicks}.
     */
    public static int derive(UUID playerId, long worldSeed, int minTicks, int maxTicks) {
        // A degenerate range (for example min = max = 72_000) returns min without mixing.
        if (maxTicks <= minTicks) return minTicks;
        // The rotation keeps a UUID whose two halves are equal from XORing to zero before the seed
        // is mixed in.
        long combined = playerId.getMostSignificantBits()
                ^ Long.rotateLeft(playerId.getLeastSignificantBits(), 17)
                ^ worldSeed;
        long mixed = mix64(combined);
        // Long arithmetic plus one makes both bounds inclusive without int overflow. The defaults
        // give a span of 216_000 - 72_000 + 1 = 144_001.
        long span = (long) maxTicks - (long) minTicks + 1L;
        // floorMod keeps the offset in [0, span - 1] even when the mixed value is negative.
        long offset = Math.floorMod(mixed, span);
        // The sum never exceeds maxTicks, so the int cast cannot overflow.
        return (int) ((long) minTicks + offset);
    }

    private static long mix64(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }
}
