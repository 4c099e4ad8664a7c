/*
 * Gathers fixed tuning values for charge, abilities and movement as compile-time constants; the
 * class holds no state and cannot be instantiated.
 */
package com.jalrotec.logic;

public final class GameplayDefaults {
    public static final int CHARGE_MAX = 100;
    /**
     * The start value 40 sits below the maximum of 100, so a fresh charge is not full.
     */
    public static final int CHARGE_START = 40;
    /**
     * Integer arithmetic runs left to right: 20 * 7 = 140, then 140 / 4 = 35, so the interval is
     * exactly 35.
     */
    public static final int CHARGE_REGEN_INTERVAL_TICKS = 20 * 7 / 4;
    public static final int CHARGE_DRY_GAIN = 2;
    public static final int CHARGE_WET_DRAIN = 3;
    public static final int CHARGE_MOTION_INTERVAL_TICKS = 20;
    public static final double CHARGE_MOTION_MIN_DIST = 0.5D;
    public static final double CHARGE_MOTION_MAX_DIST = 5.0D;
    public static final int CHARGE_MOTION_CAP = 8;

    public static final int DUST_BURST_COST = 5;
    public static final int DUST_ZONE_COST = 10;
    public static final double DUST_ZONE_RADIUS = 6.0D;
    public static final int DUST_ZONE_DURATION_TICKS = 200;

    public static final int SCAN_COST = 8;
    public static final int SCAN_RADIUS = 32;

    public static final int CONTROL_TARGET_COST = 15;
    public static final int CONTROL_FIELD_COST = 40;
    public static final int CONTROL_FIELD_MAX_RADIUS = 30;
    public static final int CONTROL_FIELD_DURATION_TICKS = 1200;
    public static final double CONTROL_TARGET_RANGE = 64.0D;
    public static final int CONTROL_LOCK_EFFECT_TICKS = 100;
    public static final double CONTROL_MOVE_ABORT = 0.12D;

    public static final int FARADAY_MANUAL_COST = 50;
    public static final int FARADAY_DURATION_TICKS = 600;
    public static final int FARADAY_COOLDOWN_TICKS = 2400;
    /**
     * The three Faraday radii rise in order: hard 5, mid 7, repel 10.
     */
    public static final double FARADAY_REPEL_RADIUS = 10.0D;
    public static final double FARADAY_HARD_RADIUS = 5.0D;
    public static final double FARADAY_MID_RADIUS = 7.0D;
    public static final int FARADAY_HOLD_TICKS = 35;
    public static final double FARADAY_EMERGENCY_MIN_HEALTH = 2.0D;

    public static final int CIRCUIT_TOGGLE_COST = 8;
    public static final int CIRCUIT_LOOK_RANGE = 16;
    public static final int CIRCUIT_TOGGLE_TICKS = 160;

    public static final double CLIMB_SPEED = 0.18D;
    /**
     * Because this is a compile-time constant, code that reads the flag gets the value fixed when
     * that code was compiled.
     */
    public static final boolean SEE_THROUGH_WALLS = false;

    private GameplayDefaults() {}
}
