/*
 * Checks RadialWedge.fromAngleRad at wedge edges and across the seam at plus or minus 180 degrees,
 * plus CIRCUIT's middle angle; at() takes degrees and divides by the float number of degrees per
 * radian.
 */
package com.jalrotec.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RadialWedgeTest {
    private static RadialWedge at(double deg) { return RadialWedge.fromAngleRad(deg / 57.2957763671875); }

    @Test
    void anglesPickTheirWedgeWithStartInclusiveAndEndExclusive() {
        assertEquals(RadialWedge.OVERCHARGE, at(-90));
        assertEquals(RadialWedge.CONTROL, at(-54));
        assertEquals(RadialWedge.CONTROL, at(17.9));
        // 17.9 stays CONTROL while 18 is SENSE, so an edge belongs to the wedge that starts there.
        assertEquals(RadialWedge.SENSE, at(18));
        assertEquals(RadialWedge.DUST, at(120));
    }

    @Test
    void circuitWedgeWrapsThroughOneEighty() {
        assertEquals(RadialWedge.CIRCUIT, at(170));
        assertEquals(RadialWedge.CIRCUIT, at(-170));
        // 190 degrees, passed unwrapped, maps the same as -170.
        assertEquals(RadialWedge.CIRCUIT, at(540 - 360 + 10));
        assertEquals(RadialWedge.OVERCHARGE, at(-126));
        // -126 already falls in OVERCHARGE, so CIRCUIT ends there; its middle, -162, is 198
        // degrees wrapped into range.
        assertEquals(-162f, RadialWedge.CIRCUIT.midDeg(), 1e-3);
    }
}
