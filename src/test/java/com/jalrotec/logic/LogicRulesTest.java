/*
 * Table checks for three pure helpers: the charge reward for a count of movers, the ticks
 * remaining until an expiry, and the miss-strike rules that prune scan marks.
 */
package com.jalrotec.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LogicRulesTest {
    @Test
    void chargeBucketsStepAtOneThreeFiveSeven() {
        // Movers 1 and 2 give 1, 3 and 4 give 2, 5 and 6 give 3, and 7 or more give 4; zero and
        // negative counts give 0.
        int[][] cases = {{-1, 0}, {0, 0}, {1, 1}, {2, 1}, {3, 2}, {4, 2}, {5, 3}, {6, 3}, {7, 4}, {99, 4}};
        for (int[] c : cases) assertEquals(c[1], ChargeBuckets.reward(c[0]), "movers " + c[0]);
    }

    @Test
    void expireClockClampsPastAndFarExpiry() {
        // The result is expiry minus now, 0 once the expiry is reached or past, and a gap beyond
        // int range is capped at Integer.MAX_VALUE.
        assertEquals(0, ExpireClock.remaining(100, 100));
        assertEquals(0, ExpireClock.remaining(100, 150));
        assertEquals(25, ExpireClock.remaining(125, 100));
        assertEquals(Integer.MAX_VALUE, ExpireClock.remaining(Long.MAX_VALUE, 0));
    }

    @Test
    void markPruneDropsDeadLoadedAndTwiceMissedMarks() {
        // A sighting resets the strikes to 0, and a miss adds one.
        assertEquals(0, MarkPrune.nextMissStrikes(true, 5));
        assertEquals(2, MarkPrune.nextMissStrikes(false, 1));
        // A loaded mark is dropped only when dead, whatever its strikes; an unloaded living one is
        // dropped at 2 strikes.
        assertFalse(MarkPrune.shouldDrop(true, true, 9));
        assertTrue(MarkPrune.shouldDrop(true, false, 0));
        assertFalse(MarkPrune.shouldDrop(false, true, 1));
        assertTrue(MarkPrune.shouldDrop(false, true, 2));
    }
}
