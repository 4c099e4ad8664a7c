/*
 * Turns an expiry time and the current time into the milliseconds remaining, clamped to 0 once
 * past and to Integer.MAX_VALUE when too large.
 */
package com.jalrotec.logic;

public final class ExpireClock {
    private ExpireClock() {}

    public static int remaining(long expireAtMs, long nowMs) {
        long ms = expireAtMs - nowMs;
        if (ms <= 0) {
            return 0;
        }
        if (ms > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) ms;
    }
}
