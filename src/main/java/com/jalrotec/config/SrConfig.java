/*
 * Builds one Forge common config spec from eight sections: charge, dust, sense, control, faraday,
 * circuit, climb and visuals. Each section is a nested class whose constructor pushes its section
 * name onto a shared builder, defines ranged values and pops back. The static initialiser creates
 * Common, which constructs every section in a fixed order, and only then calls build, so all
 * values are defined before COMMON_SPEC is produced. Callers read settings through the public
 * value handles reached from COMMON. The two mod-bus listeners only log when this spec loads or
 * reloads.
 */
package com.jalrotec.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered on the MOD bus because ModConfigEvent is posted there; on the default bus the two
 * listeners would never be called.
 */
@Mod.EventBusSubscriber(modid = "static_resonance", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SrConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(SrConfig.class);

    // Fixed charge pool size; not part of the config file.
    public static final int CHARGE_MAX = 100;

    /**
     * Both fields are set in the static block below. COMMON holds the typed value handles and
     * COMMON_SPEC the built spec, which the listeners compare by identity.
     */
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Common COMMON;

    static {
        // One builder is shared by every section, and the order of push and pop calls on it
        // decides where each value sits.
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Common must be constructed before build is called, since building captures only the
        // values defined so far.
        COMMON = new Common(builder);
        COMMON_SPEC = builder.build();
    }

    private SrConfig() {
    }

    public static final class Common {
        public final Charge charge;
        public final Dust dust;
        public final Sense sense;
        public final Control control;
        public final Faraday faraday;
        public final Circuit circuit;
        public final Climb climb;
        public final Visuals visuals;

        /**
         * Each section pushes and pops on the same builder, so the constructors have to run one
         * after another as they do here. Their order fixes the order the sections are defined in.
         */
        private Common(ForgeConfigSpec.Builder builder) {
            this.charge = new Charge(builder);
            this.dust = new Dust(builder);
            this.sense = new Sense(builder);
            this.control = new Control(builder);
            this.faraday = new Faraday(builder);
            this.circuit = new Circuit(builder);
            this.climb = new Climb(builder);
            this.visuals = new Visuals(builder);
        }
    }

    public static final class Charge {
        public final ForgeConfigSpec.IntValue regenIntervalTicks;
        public final ForgeConfigSpec.IntValue dryGain;
        public final ForgeConfigSpec.IntValue wetDrain;
        public final ForgeConfigSpec.IntValue motionIntervalTicks;
        public final ForgeConfigSpec.DoubleValue motionMinDist;
        public final ForgeConfigSpec.DoubleValue motionMaxDist;
        public final ForgeConfigSpec.IntValue motionCap;

        private Charge(ForgeConfigSpec.Builder builder) {
            // Every value defined before the matching pop lands under the charge path, for example
            // charge.regenIntervalTicks. An unbalanced push would nest the following sections
            // inside this one.
            builder.push("charge");
            // 20 * 60 is 1200 ticks, one minute at 20 ticks per second; the lower bound of 1 keeps
            // the interval positive. The default of 35 is a little under two seconds.
            this.regenIntervalTicks = builder
                    .comment("Ticks between dry/wet charge ticks. Next tick uses the new interval.")
                    .translation("config.static_resonance.charge.regenIntervalTicks")
                    .defineInRange("regenIntervalTicks", 35, 1, 20 * 60);
            // Gain and drain are both capped at CHARGE_MAX, so one tick can at most fill or empty
            // the whole 100-point pool.
            this.dryGain = builder
                    .comment("Charge gained when dry (not in water or rain).")
                    .translation("config.static_resonance.charge.dryGain")
                    .defineInRange("dryGain", 2, 0, CHARGE_MAX);
            this.wetDrain = builder
                    .comment("Charge lost when in water or rain.")
                    .translation("config.static_resonance.charge.wetDrain")
                    .defineInRange("wetDrain", 3, 0, CHARGE_MAX);
            this.motionIntervalTicks = builder
                    .comment("Ticks between motion-harvest scans.")
                    .translation("config.static_resonance.charge.motionIntervalTicks")
                    .defineInRange("motionIntervalTicks", 20, 1, 20 * 60);
            // The minimum may be 0.0 to 16.0 and the maximum 0.5 to 32.0; each range is checked on
            // its own.
            this.motionMinDist = builder
                    .comment("Closest moving life that still grants charge.")
                    .translation("config.static_resonance.charge.motionMinDist")
                    .defineInRange("motionMinDist", 0.5, 0.0, 16.0);
            this.motionMaxDist = builder
                    .comment("Farthest moving life that still grants charge.")
                    .translation("config.static_resonance.charge.motionMaxDist")
                    .defineInRange("motionMaxDist", 5.0, 0.5, 32.0);
            // With the default of 8, a harvest tick counts at most eight movers however many are
            // near.
            this.motionCap = builder
                    .comment("Max moving sources counted per harvest tick. Reward steps stay 1/2/3/4 charge for 1/3/5/7+ movers.")
                    .translation("config.static_resonance.charge.motionCap")
                    .defineInRange("motionCap", 8, 1, 32);
            builder.pop();
        }
    }

    public static final class Dust {
        public final ForgeConfigSpec.IntValue burstCost;
        public final ForgeConfigSpec.IntValue zoneCost;
        public final ForgeConfigSpec.DoubleValue zoneRadius;
        public final ForgeConfigSpec.IntValue zoneDurationTicks;

        private Dust(ForgeConfigSpec.Builder builder) {
            // Dust costs share the 0 to CHARGE_MAX bound, so a cost of 0 makes the action free.
            builder.push("dust");
            this.burstCost = builder
                    .comment("Charge spent on a single-target Dust hit.")
                    .translation("config.static_resonance.dust.burstCost")
                    .defineInRange("burstCost", 5, 0, CHARGE_MAX);
            this.zoneCost = builder
                    .comment("Charge spent to plant a smoke zone.")
                    .translation("config.static_resonance.dust.zoneCost")
                    .defineInRange("zoneCost", 10, 0, CHARGE_MAX);
            this.zoneRadius = builder
                    .comment("Smoke zone radius. Snapshotted when the zone is placed.")
                    .translation("config.static_resonance.dust.zoneRadius")
                    .defineInRange("zoneRadius", 6.0, 0.5, 32.0);
            // 20 * 60 * 60 is 72000 ticks, one hour; the default of 200 ticks is ten seconds.
            this.zoneDurationTicks = builder
                    .comment("Smoke zone lifetime in ticks. Snapshotted when placed.")
                    .translation("config.static_resonance.dust.zoneDurationTicks")
                    .defineInRange("zoneDurationTicks", 200, 1, 20 * 60 * 60);
            builder.pop();
        }
    }

    public static final class Sense {
        public final ForgeConfigSpec.IntValue scanCost;
        public final ForgeConfigSpec.IntValue scanRadius;

        private Sense(ForgeConfigSpec.Builder builder) {
            // Sense keeps a cost and an integer radius; the radius can go from 1 up to 128 blocks.
            builder.push("sense");
            this.scanCost = builder
                    .comment("Charge spent when Static Scan starts.")
                    .translation("config.static_resonance.sense.scanCost")
                    .defineInRange("scanCost", 8, 0, CHARGE_MAX);
            this.scanRadius = builder
                    .comment("Static Scan pulse radius in blocks.")
                    .translation("config.static_resonance.sense.scanRadius")
                    .defineInRange("scanRadius", 32, 1, 128);
            builder.pop();
        }
    }

    public static final class Control {
        public final ForgeConfigSpec.IntValue targetCost;
        public final ForgeConfigSpec.IntValue fieldCost;
        public final ForgeConfigSpec.IntValue fieldMaxRadius;
        public final ForgeConfigSpec.IntValue fieldDurationTicks;
        public final ForgeConfigSpec.DoubleValue targetRange;
        public final ForgeConfigSpec.IntValue lockEffectTicks;
        public final ForgeConfigSpec.DoubleValue moveAbortThreshold;

        private Control(ForgeConfigSpec.Builder builder) {
            // Control separates the per-hit lock cost from the larger field start cost, 15 and 40
            // by default.
            builder.push("control");
            this.targetCost = builder
                    .comment("Charge spent on a successful Magnetic Lock hit.")
                    .translation("config.static_resonance.control.targetCost")
                    .defineInRange("targetCost", 15, 0, CHARGE_MAX);
            this.fieldCost = builder
                    .comment("Charge spent to start Control Field.")
                    .translation("config.static_resonance.control.fieldCost")
                    .defineInRange("fieldCost", 40, 0, CHARGE_MAX);
            this.fieldMaxRadius = builder
                    .comment("Control Field max radius. Snapshotted when the field starts.")
                    .translation("config.static_resonance.control.fieldMaxRadius")
                    .defineInRange("fieldMaxRadius", 30, 1, 64);
            // The default of 1200 ticks gives a one-minute field; the same one-hour ceiling as the
            // other lifetimes applies.
            this.fieldDurationTicks = builder
                    .comment("Control Field lifetime in ticks. Snapshotted when the field starts.")
                    .translation("config.static_resonance.control.fieldDurationTicks")
                    .defineInRange("fieldDurationTicks", 1200, 1, 20 * 60 * 60);
            // The look range is a double between 1.0 and 128.0 blocks, defaulting to 64.0.
            this.targetRange = builder
                    .comment("Magnetic Lock look range in blocks.")
                    .translation("config.static_resonance.control.targetRange")
                    .defineInRange("targetRange", 64.0, 1.0, 128.0);
            this.lockEffectTicks = builder
                    .comment("Lock slowness / glow duration in ticks. Field sessions snapshot this.")
                    .translation("config.static_resonance.control.lockEffectTicks")
                    .defineInRange("lockEffectTicks", 100, 1, 20 * 60 * 60);
            // A threshold of 0.0 is allowed, which means any movement at all counts.
            this.moveAbortThreshold = builder
                    .comment("How far the caster may move before Control Field aborts. Snapshotted on start.")
                    .translation("config.static_resonance.control.moveAbortThreshold")
                    .defineInRange("moveAbortThreshold", 0.12, 0.0, 8.0);
            builder.pop();
        }
    }

    public static final class Faraday {
        public final ForgeConfigSpec.IntValue manualCost;
        public final ForgeConfigSpec.IntValue durationTicks;
        public final ForgeConfigSpec.IntValue cooldownTicks;
        public final ForgeConfigSpec.DoubleValue repelRadius;
        public final ForgeConfigSpec.DoubleValue hardRadius;
        public final ForgeConfigSpec.DoubleValue midRadius;
        public final ForgeConfigSpec.IntValue holdTicks;
        public final ForgeConfigSpec.DoubleValue emergencyMinHealth;

        private Faraday(ForgeConfigSpec.Builder builder) {
            // Faraday settings mix costs, timings and three radii, each defined in the faraday
            // section.
            builder.push("faraday");
            this.manualCost = builder
                    .comment("Charge spent to raise Faraday Cage manually. Emergency raise is free.")
                    .translation("config.static_resonance.faraday.manualCost")
                    .defineInRange("manualCost", 50, 0, CHARGE_MAX);
            this.durationTicks = builder
                    .comment("Cage lifetime in ticks. Written onto the cage when it is raised.")
                    .translation("config.static_resonance.faraday.durationTicks")
                    .defineInRange("durationTicks", 600, 1, 20 * 60 * 60);
            // Unlike the lifetimes, the cooldown may be 0, which allows an immediate re-raise. The
            // default of 2400 ticks is two minutes.
            this.cooldownTicks = builder
                    .comment("Ticks before the cage can be raised again after it drops.")
                    .translation("config.static_resonance.faraday.cooldownTicks")
                    .defineInRange("cooldownTicks", 2400, 0, 20 * 60 * 60);
            this.repelRadius = builder
                    .comment("Outer living-repel radius. Next cage tick uses the new value.")
                    .translation("config.static_resonance.faraday.repelRadius")
                    .defineInRange("repelRadius", 10.0, 0.5, 32.0);
            // By default the radii nest as hard 5.0, mid 7.0 and repel 10.0, but each is bounded
            // 0.5 to 32.0 independently.
            this.hardRadius = builder
                    .comment("Hard push wall radius.")
                    .translation("config.static_resonance.faraday.hardRadius")
                    .defineInRange("hardRadius", 5.0, 0.5, 32.0);
            this.midRadius = builder
                    .comment("Soft push radius between hard wall and outer edge.")
                    .translation("config.static_resonance.faraday.midRadius")
                    .defineInRange("midRadius", 7.0, 0.5, 32.0);
            // 20 * 10 is 200 ticks, so a projectile can hang for at most ten seconds; the default
            // of 35 is under two seconds.
            this.holdTicks = builder
                    .comment("How long a caught projectile hangs. Snapshotted per shot.")
                    .translation("config.static_resonance.faraday.holdTicks")
                    .defineInRange("holdTicks", 35, 1, 20 * 10);
            // The threshold is a health amount from 0.0 to 20.0, defaulting to 2.0.
            this.emergencyMinHealth = builder
                    .comment("Emergency cage raises if a hit would leave health + absorption below this.")
                    .translation("config.static_resonance.faraday.emergencyMinHealth")
                    .defineInRange("emergencyMinHealth", 2.0, 0.0, 20.0);
            builder.pop();
        }
    }

    public static final class Circuit {
        public final ForgeConfigSpec.IntValue toggleCost;
        public final ForgeConfigSpec.IntValue lookRange;
        public final ForgeConfigSpec.IntValue toggleTicks;

        private Circuit(ForgeConfigSpec.Builder builder) {
            // Circuit holds the cost, reach and duration of forcing a single piece.
            builder.push("circuit");
            this.toggleCost = builder
                    .comment("Charge spent to force a looked-at circuit piece.")
                    .translation("config.static_resonance.circuit.toggleCost")
                    .defineInRange("toggleCost", 8, 0, CHARGE_MAX);
            this.lookRange = builder
                    .comment("How far F may aim to toggle a circuit piece. Raycast only; never a volume scan.")
                    .translation("config.static_resonance.circuit.lookRange")
                    .defineInRange("lookRange", 16, 1, 32);
            // The default of 160 ticks keeps a forced piece flipped for eight seconds.
            this.toggleTicks = builder
                    .comment("How long a forced circuit stays flipped. Snapshotted on toggle.")
                    .translation("config.static_resonance.circuit.toggleTicks")
                    .defineInRange("toggleTicks", 160, 1, 20 * 60 * 60);
            builder.pop();
        }
    }

    public static final class Climb {
        public final ForgeConfigSpec.DoubleValue climbSpeed;

        private Climb(ForgeConfigSpec.Builder builder) {
            // The climb speed is a per-tick vertical speed from 0.01 to 1.0, defaulting to 0.18.
            builder.push("climb");
            this.climbSpeed = builder
                    .comment("Vertical speed while wall-climbing. The dedicated server file is authoritative. "
                            + "A remote client's file only predicts motion; singleplayer and the LAN host share one file.")
                    .translation("config.static_resonance.climb.climbSpeed")
                    .defineInRange("climbSpeed", 0.18, 0.01, 1.0);
            builder.pop();
        }
    }

    public static final class Visuals {
        public final ForgeConfigSpec.BooleanValue seeThroughWalls;

        private Visuals(ForgeConfigSpec.Builder builder) {
            builder.push("visuals");
            // define rather than defineInRange, since a boolean needs no bounds; the default is
            // false.
            this.seeThroughWalls = builder
                    .comment("If true, Sense scan boxes draw through walls for the caster. "
                            + "Default false (server-side opt-in). Origin skill only; not a cheat client. "
                            + "Dedicated servers: this COMMON file is authoritative.")
                    .translation("config.static_resonance.visuals.seeThroughWalls")
                    .define("seeThroughWalls", false);
            builder.pop();
        }
    }

    @SubscribeEvent
    public static void onLoad(ModConfigEvent.Loading event) {
        // Loading fires for each config the mod registers, so the identity check against
        // COMMON_SPEC ignores any other spec.
        if (event.getConfig().getSpec() == COMMON_SPEC) {
            LOGGER.debug("Static Resonance common config loaded");
        }
    }

    @SubscribeEvent
    public static void onReload(ModConfigEvent.Reloading event) {
        // Nothing here caches config values, so a reload needs no state refreshed; this handler
        // only logs.
        if (event.getConfig().getSpec() == COMMON_SPEC) {
            LOGGER.info("Static Resonance config reloaded; next casts and regen ticks use the new values");
        }
    }
}
