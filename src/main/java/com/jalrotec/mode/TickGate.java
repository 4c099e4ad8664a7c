/*
 * Rate-limits an action per UUID within a tick window: stamp records when it fired, blocked checks
 * the window, and clear forgets the UUID.
 */
package com.jalrotec.mode;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-UUID last-fire timestamps: {@code blocked} while a retrigger falls inside the window.
 */
final class TickGate
{
    private final Map<UUID, Long> last = new ConcurrentHashMap<>();
    private final int window;

    TickGate(int window)
    {
        this.window = window;
    }

    boolean blocked(UUID id, long now)
    {
        Long at = last.get(id);
        // With window 10 and a stamp at tick 100, tick 109 is blocked and tick 110 is not; a UUID
        // that was never stamped is never blocked.
        return at != null && (now - at) < window;
    }

    void stamp(UUID id, long now)
    {
        last.put(id, now);
    }

    void clear(UUID id)
    {
        last.remove(id);
    }
}
