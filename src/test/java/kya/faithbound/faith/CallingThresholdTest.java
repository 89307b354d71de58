/*
 * Unit-tests CallingThreshold.derive, which maps a player id, a world seed and a minimum and
 * maximum tick count to a threshold. The result must repeat for equal inputs, differ when the seed
 * changes, and stay within both bounds inclusive. When the maximum is not above the minimum, it
 * must return the minimum.
 */
package kya.faithbound.faith;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class CallingThresholdTest {

    @Test
    void thresholdIsStablePerPlayerAndWorldAndStaysInRange() {
        UUID player = UUID.fromString("2f1d3c4b-0000-4000-8000-00000000abcd");
        int first = CallingThreshold.derive(player, 42L, 72_000, 216_000);
        assertEquals(first, CallingThreshold.derive(player, 42L, 72_000, 216_000));
        assertTrue(first >= 72_000 && first <= 216_000);
        // Seeds 42 and 43 must give this player different thresholds; 72000 to 216000 ticks is 1
        // to 3 hours at 20 ticks a second.
        assertNotEquals(first, CallingThreshold.derive(player, 43L, 72_000, 216_000));
        for (int i = 0; i < 200; i++) {
            // 200 varied ids and seeds within a range only 10 to 12 wide check that both bounds
            // hold.
            int t = CallingThreshold.derive(new UUID(i, -i), i * 31L, 10, 12);
            assertTrue(t >= 10 && t <= 12, "out of range: " + t);
        }
    }

    @Test
    void degenerateRangeGivesTheMinimum() {
        assertEquals(500, CallingThreshold.derive(UUID.randomUUID(), 7L, 500, 500));
        // A maximum below the minimum, 100 under 500, also yields the minimum rather than failing.
        assertEquals(500, CallingThreshold.derive(UUID.randomUUID(), 7L, 500, 100));
    }
}
