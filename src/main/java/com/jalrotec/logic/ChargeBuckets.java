/*
 * Maps a unique-mover count to a reward from 0 to 4: for example, 4 gives 2, and 7 or more gives
 * 4.
 */
package com.jalrotec.logic;

public final class ChargeBuckets {
    private ChargeBuckets() {}

    public static int reward(int uniqueMoverCount) {
        if (uniqueMoverCount >= 7) return 4;
        if (uniqueMoverCount >= 5) return 3;
        if (uniqueMoverCount >= 3) return 2;
        if (uniqueMoverCount >= 1) return 1;
        return 0;
    }
}
