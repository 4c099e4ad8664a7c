/*
 * Decides when a tracked mark is dropped: a loaded mark goes once it is dead, and an unloaded one
 * goes after consecutive misses, with strikes reset to 0 whenever it is found loaded.
 */
package com.jalrotec.logic;

public final class MarkPrune {
    public static final int UNLOAD_STRIKES_BEFORE_DROP = 2;

    private MarkPrune() {}

    public static int nextMissStrikes(boolean loadedContains, int currentStrikes) {
        return loadedContains ? 0 : currentStrikes + 1;
    }

    public static boolean shouldDrop(boolean loadedContains, boolean alive, int missStrikes) {
        if (loadedContains) {
            return !alive;
        }
        // For example, 1 strike keeps the mark, and 2 or more drop it.
        return missStrikes >= UNLOAD_STRIKES_BEFORE_DROP;
    }
}
