/*
 * Builds a Cloth Config options screen that edits the common Forge config values held in
 * SrConfig.COMMON. Forge calls the factory from register each time the mod's config button is
 * opened, and that factory calls create with the calling screen as parent. create groups the
 * settings into categories. The addInt and addDouble helpers attach bounded fields that show the
 * current spec value and write edits back to it. The cat and label helpers turn short ids into
 * translation keys, so each id passed in doubles as part of the displayed text's key.
 */
package com.jalrotec.client.ui;

import com.jalrotec.config.SrConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * The in-game options screen built with the Cloth Config API.
 *
 * <p>{@link #register()} installs a config screen factory as a Forge extension
 * point. Every setting is backed directly by the corresponding {@link SrConfig}
 * spec value, and saving the screen saves the common spec.
 */
public final class ClothConfigGate {

    private ClothConfigGate() {
    }

    /**
     * ModLoadingContext.get() refers to the mod currently being loaded, so this must run while
     * this mod is constructing for the factory to be tied to it.
     */
    public static void register() {
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (mc, parent) -> create(parent)));
    }

    /**
     * Each call builds a new screen that reads every spec value at this moment, so edits made
     * elsewhere since the last opening show up. Parent is where the screen returns to when closed.
     */
    static Screen create(Screen parent) {
        SrConfig.Common c = SrConfig.COMMON;
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.m_237115_("config.static_resonance.title"))
                .setSavingRunnable(SrConfig.COMMON_SPEC::save);
        ConfigEntryBuilder e = builder.entryBuilder();

        ConfigCategory charge = builder.getOrCreateCategory(cat("charge"));
        // These bounds are enforced only by the UI field and are separate from any range the spec
        // itself declares. Intervals start at 1, while the costs and gains below may be 0.
        addInt(e, charge, "charge.regenIntervalTicks", c.charge.regenIntervalTicks, 1, 1200);
        // Charge amounts are capped at SrConfig.CHARGE_MAX, so no single gain, drain or cost here
        // can be set above one full charge.
        addInt(e, charge, "charge.dryGain", c.charge.dryGain, 0, SrConfig.CHARGE_MAX);
        addInt(e, charge, "charge.wetDrain", c.charge.wetDrain, 0, SrConfig.CHARGE_MAX);
        addInt(e, charge, "charge.motionIntervalTicks", c.charge.motionIntervalTicks, 1, 1200);
        addDouble(e, charge, "charge.motionMinDist", c.charge.motionMinDist, 0.0, 16.0);
        addDouble(e, charge, "charge.motionMaxDist", c.charge.motionMaxDist, 0.5, 32.0);
        addInt(e, charge, "charge.motionCap", c.charge.motionCap, 1, 32);

        ConfigCategory dust = builder.getOrCreateCategory(cat("dust"));
        addInt(e, dust, "dust.burstCost", c.dust.burstCost, 0, SrConfig.CHARGE_MAX);
        addInt(e, dust, "dust.zoneCost", c.dust.zoneCost, 0, SrConfig.CHARGE_MAX);
        addDouble(e, dust, "dust.zoneRadius", c.dust.zoneRadius, 0.5, 32.0);
        // 72000 is the upper bound used for every duration-like tick field on this screen.
        addInt(e, dust, "dust.zoneDurationTicks", c.dust.zoneDurationTicks, 1, 72000);

        ConfigCategory sense = builder.getOrCreateCategory(cat("sense"));
        addInt(e, sense, "sense.scanCost", c.sense.scanCost, 0, SrConfig.CHARGE_MAX);
        addInt(e, sense, "sense.scanRadius", c.sense.scanRadius, 1, 128);

        ConfigCategory control = builder.getOrCreateCategory(cat("control"));
        addInt(e, control, "control.targetCost", c.control.targetCost, 0, SrConfig.CHARGE_MAX);
        addInt(e, control, "control.fieldCost", c.control.fieldCost, 0, SrConfig.CHARGE_MAX);
        addInt(e, control, "control.fieldMaxRadius", c.control.fieldMaxRadius, 1, 64);
        addInt(e, control, "control.fieldDurationTicks", c.control.fieldDurationTicks, 1, 72000);
        addDouble(e, control, "control.targetRange", c.control.targetRange, 1.0, 128.0);
        addInt(e, control, "control.lockEffectTicks", c.control.lockEffectTicks, 1, 72000);
        addDouble(e, control, "control.moveAbortThreshold", c.control.moveAbortThreshold, 0.0, 8.0);

        ConfigCategory faraday = builder.getOrCreateCategory(cat("faraday"));
        addInt(e, faraday, "faraday.manualCost", c.faraday.manualCost, 0, SrConfig.CHARGE_MAX);
        addInt(e, faraday, "faraday.durationTicks", c.faraday.durationTicks, 1, 72000);
        addInt(e, faraday, "faraday.cooldownTicks", c.faraday.cooldownTicks, 0, 72000);
        addDouble(e, faraday, "faraday.repelRadius", c.faraday.repelRadius, 0.5, 32.0);
        addDouble(e, faraday, "faraday.hardRadius", c.faraday.hardRadius, 0.5, 32.0);
        addDouble(e, faraday, "faraday.midRadius", c.faraday.midRadius, 0.5, 32.0);
        addInt(e, faraday, "faraday.holdTicks", c.faraday.holdTicks, 1, 200);
        // Bounded 0.0 to 20.0, the same scale as a player's default maximum health.
        addDouble(e, faraday, "faraday.emergencyMinHealth", c.faraday.emergencyMinHealth, 0.0, 20.0);

        ConfigCategory circuit = builder.getOrCreateCategory(cat("circuit"));
        addInt(e, circuit, "circuit.toggleCost", c.circuit.toggleCost, 0, SrConfig.CHARGE_MAX);
        addInt(e, circuit, "circuit.lookRange", c.circuit.lookRange, 1, 32);
        addInt(e, circuit, "circuit.toggleTicks", c.circuit.toggleTicks, 1, 72000);

        ConfigCategory climb = builder.getOrCreateCategory(cat("climb"));
        addDouble(e, climb, "climb.climbSpeed", c.climb.climbSpeed, 0.01, 1.0);

        ConfigCategory visuals = builder.getOrCreateCategory(cat("visuals"));
        // Booleans have no helper, so this toggle is built inline; its reset default is fixed at
        // false rather than read from the spec.
        visuals.addEntry(e.startBooleanToggle(
                        label("visuals.seeThroughWalls"), c.visuals.seeThroughWalls.get())
                .setDefaultValue(false)
                .setSaveConsumer(c.visuals.seeThroughWalls::set)
                .build());

        return builder.build();
    }

    private static Component cat(String id) {
        // For example, cat("dust") yields the key config.static_resonance.category.dust.
        return Component.m_237115_("config.static_resonance.category." + id);
    }

    private static Component label(String id) {
        // For example, label("charge.dryGain") yields config.static_resonance.charge.dryGain, so
        // the ids passed to addInt and addDouble must use the same dotted form.
        return Component.m_237115_("config.static_resonance." + id);
    }

    private static void addInt(ConfigEntryBuilder e, ConfigCategory cat, String id,
                               ForgeConfigSpec.IntValue value, int min, int max) {
        // The field opens at the live value, its reset button restores the spec's default, and
        // values outside min..max are refused by the field. value::set runs only when the screen
        // is saved.
        cat.addEntry(e.startIntField(label(id), value.get())
                .setDefaultValue(value.getDefault())
                .setMin(min)
                .setMax(max)
                .setSaveConsumer(value::set)
                .build());
    }

    private static void addDouble(ConfigEntryBuilder e, ConfigCategory cat, String id,
                                  ForgeConfigSpec.DoubleValue value, double min, double max) {
        // Same wiring as addInt, for spec values holding doubles.
        cat.addEntry(e.startDoubleField(label(id), value.get())
                .setDefaultValue(value.getDefault())
                .setMin(min)
                .setMax(max)
                .setSaveConsumer(value::set)
                .build());
    }
}
