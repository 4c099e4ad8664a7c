/*
 * Unit checks for TickGate's window per UUID and for ResonanceMode's wraparound order and index
 * lookup.
 */
package com.jalrotec.mode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class ModeRulesTest {
    @Test
    void tickGateBlocksInsideTheWindowOnly() {
        TickGate gate = new TickGate(10);
        UUID id = UUID.randomUUID();
        // An id that was never stamped is not blocked.
        assertFalse(gate.blocked(id, 0));
        gate.stamp(id, 100);
        // Stamped at 100 with a width of 10, ticks 100 to 109 are blocked and tick 110 is free.
        assertTrue(gate.blocked(id, 109));
        assertFalse(gate.blocked(id, 110));
        // clear() removes the stamp, so 101 passes again.
        gate.clear(id);
        assertFalse(gate.blocked(id, 101));
    }

    @Test
    void modesWrapBothWaysAndUnknownIndexIsNull() {
        // next and previous wrap between CIRCUIT at the end and DUST at the start.
        assertEquals(ResonanceMode.DUST, ResonanceMode.CIRCUIT.next());
        assertEquals(ResonanceMode.CIRCUIT, ResonanceMode.DUST.previous());
        assertEquals(ResonanceMode.CONTROL, ResonanceMode.SENSE.next());
        // Indices outside the modes give null rather than throwing.
        assertNull(ResonanceMode.byIndex(5));
        assertNull(ResonanceMode.byIndex(-1));
        assertFalse(ResonanceMode.CIRCUIT.hasSubMenu());
    }
}
