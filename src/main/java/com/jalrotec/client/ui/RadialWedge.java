package com.jalrotec.client.ui;

import com.jalrotec.mode.ResonanceMode;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;

/**
 * The five wedges of the radial menu, as angle ranges in degrees.
 *
 * <p>Each wedge spans {@link #startDeg} to {@link #endDeg}; a span crossing
 * {@code ±180°} is allowed and handled by {@link #containsAngle(float, float, float)}.
 * The five ranges tile the full circle with no gaps, so any finite angle resolves
 * to exactly one wedge.</p>
 */
public enum RadialWedge {
    /**
     * Ranges are half-open, [start, end). Each wedge starts where the previous one ends, so a
     * shared boundary angle belongs only to the wedge that starts there; 18° is SENSE, not
     * CONTROL.
     */
    OVERCHARGE(ResonanceMode.OVERCHARGE, -126, -54, Anchor.TOP),
    CONTROL(ResonanceMode.CONTROL, -54, 18, Anchor.RIGHT),
    SENSE(ResonanceMode.SENSE, 18, 90, Anchor.BOTTOM),
    DUST(ResonanceMode.DUST, 90, 162, Anchor.LEFT),
    /**
     * CIRCUIT's start is greater than its end, so its arc wraps through ±180° and holds both 170°
     * and -150°.
     */
    CIRCUIT(ResonanceMode.CIRCUIT, 162, -126, Anchor.TOP_LEFT);

    /** Which side of the ring a wedge's label sits on. */
    public enum Anchor {
        TOP,
        RIGHT,
        BOTTOM,
        LEFT,
        TOP_LEFT
    }

    public static final float OUTER_FRAC = 0.22f;

    public static final float INNER_FRAC = 0.42f;

    public static final double DEADZONE_FRACTION = 0.28;

    public static final float AIM_RADIUS_FRAC = 0.65f;

    private final ResonanceMode mode;
    private final float startDeg;
    private final float endDeg;
    private final Anchor labelAnchor;

    RadialWedge(ResonanceMode mode, float startDeg, float endDeg, Anchor labelAnchor) {
        this.mode = mode;
        this.startDeg = startDeg;
        this.endDeg = endDeg;
        this.labelAnchor = labelAnchor;
    }

    public ResonanceMode mode() {
        return mode;
    }

    public String skillLangKey() {
        return mode.skillLangKey();
    }

    public String hintLangKey() {
        return mode.hintLangKey();
    }

    public Item iconItem() {
        return mode.iconItem();
    }

    public boolean hasSubMenu() {
        return mode.hasSubMenu();
    }

    public float startDeg() {
        return startDeg;
    }

    public float endDeg() {
        return endDeg;
    }

    public Anchor labelAnchor() {
        return labelAnchor;
    }

    /** Angle running through the middle of the wedge, already normalised into {@code (-180, 180]}. */
    public float midDeg() {
        // Both ends are normalised before the wrap test. For CIRCUIT, s=162 and e=-126, so
        // span=(-126+360)-162=72 and mid=162+36=198, which normalises to -162.
        float s = normalizeDeg(startDeg);
        float e = normalizeDeg(endDeg);
        float span = s < e ? e - s : (e + 360f) - s;
        return normalizeDeg(s + span * 0.5f);
    }

    /** Maps an angle in radians to the wedge that contains it. */
    public static RadialWedge fromAngleRad(double angleRad) {
        // Radians to degrees: 0 rad gives 0°, which lands in CONTROL's [-54, 18).
        float deg = (float) (angleRad * 57.295776F);
        // Wedges are tried in declaration order and the first match wins. Because the ranges are
        // half-open, no angle matches two wedges.
        for (RadialWedge w : values()) {
            if (containsAngle(deg, w.startDeg, w.endDeg)) return w;
        }
        // The five wedges tile the circle, so only a non-finite angle gets here;
        // fall back to DUST rather than crash the frame loop.
        return DUST;
    }

    /** The wedge for the given mode, or {@code null} if no wedge uses it. */
    @Nullable
    public static RadialWedge ofMode(ResonanceMode mode) {
        // The first wedge bound to the mode is returned; null means no wedge uses it.
        for (RadialWedge w : values()) {
            if (w.mode == mode) return w;
        }
        return null;
    }

    /** True if {@code deg} (any range) lies in the arc from {@code startDeg} to {@code endDeg}. */
    static boolean containsAngle(float deg, float startDeg, float endDeg) {
        float a = normalizeDeg(deg);
        float s = normalizeDeg(startDeg);
        float e = normalizeDeg(endDeg);
        // A start below the end is a plain arc. Otherwise it wraps, and equal ends after
        // normalising count as the whole circle. NaN fails every comparison and matches nothing.
        if (s < e) return a >= s && a < e;
        return a >= s || a < e;
    }

    private static float normalizeDeg(float deg) {
        // Java's % keeps the dividend's sign, so -190 stays -190 here and becomes 170 below. 540
        // becomes 180 and -180 becomes 180, giving the range (-180, 180].
        float d = deg % 360f;
        if (d <= -180f) d += 360f;
        else if (d > 180f) d -= 360f;
        return d;
    }
}
