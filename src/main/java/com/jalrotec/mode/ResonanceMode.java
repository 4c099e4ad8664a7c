/*
 * Five modes, each carrying a skill and hint language key, a function id, an icon item, a nominal
 * charge cost and the sub-menu layer it opens. next and previous step through the modes by index,
 * wrapping at both ends, and byIndex finds a mode by a linear search. The indices run 0 to 4
 * without gaps, and the wrapping lookups rely on this to always find a mode.
 */
package com.jalrotec.mode;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Ordered resonance modes, each identified by its explicit {@link #index}.
 */
public enum ResonanceMode
{
    /**
     * Each index matches the declaration position; a new constant needs the next free index, or
     * next and previous can return null.
     */
    DUST(0, "skill.static_resonance.dust_curtain", "hint.static_resonance.dust_curtain", "static_resonance:mode/dust", Items.f_41830_, 5, SubLayer.DUST),
    SENSE(1, "skill.static_resonance.static_scan", "hint.static_resonance.static_scan", "static_resonance:mode/sense", Items.f_151059_, 8, SubLayer.SENSE),
    CONTROL(2, "skill.static_resonance.magnetic_lock", "hint.static_resonance.magnetic_lock", "static_resonance:mode/control", Items.f_42025_, 15, SubLayer.CONTROL),
    OVERCHARGE(3, "skill.static_resonance.faraday_cage", "hint.static_resonance.faraday_cage", "static_resonance:mode/overcharge", Items.f_151041_, 50, SubLayer.FARADAY),
    CIRCUIT(4, "skill.static_resonance.redstone_sight", "hint.static_resonance.redstone_sight", "static_resonance:mode/circuit", Items.f_42350_, 8, SubLayer.NONE);

    /**
     * Names the sub-menu a mode opens; NONE means it has none, as hasSubMenu checks.
     */
    public enum SubLayer
    {
        NONE,
        FARADAY,
        CONTROL,
        DUST,
        SENSE
    }

    private final int index;
    private final String skillLangKey;
    private final String hintLangKey;
    private final String feedbackFunction;
    private final Item iconItem;
    /** Nominal charge cost of the mode. */
    private final int nominalCost;
    private final SubLayer subLayer;

    ResonanceMode(int index, String skillLangKey, String hintLangKey, String feedbackFunction,
                  Item iconItem, int nominalCost, SubLayer subLayer)
    {
        this.index = index;
        this.skillLangKey = skillLangKey;
        this.hintLangKey = hintLangKey;
        this.feedbackFunction = feedbackFunction;
        this.iconItem = iconItem;
        this.nominalCost = nominalCost;
        this.subLayer = subLayer;
    }

    public int index()
    {
        return index;
    }

    public String skillLangKey()
    {
        return skillLangKey;
    }

    public String hintLangKey()
    {
        return hintLangKey;
    }

    public String feedbackFunction()
    {
        return feedbackFunction;
    }

    public Item iconItem()
    {
        return iconItem;
    }

    public int nominalCost()
    {
        return nominalCost;
    }

    public SubLayer subLayer()
    {
        return subLayer;
    }

    public boolean hasSubMenu()
    {
        return subLayer != SubLayer.NONE;
    }

    public ResonanceMode next()
    {
        // Wraps past the last mode: CIRCUIT (4) gives (4 + 1) % 5 = 0, which is DUST.
        return byIndex((index + 1) % values().length);
    }

    public ResonanceMode previous()
    {
        int n = values().length;
        // Adding n keeps the operand non-negative, since Java's % of -1 is -1: DUST gives (0 - 1 +
        // 5) % 5 = 4, which is CIRCUIT.
        return byIndex((index - 1 + n) % n);
    }

    /**
     * Returns null for any index outside 0 to 4, so callers with stored or external values must
     * check for it.
     */
    @Nullable
    public static ResonanceMode byIndex(int index)
    {
        for (ResonanceMode mode : values())
        {
            if (mode.index == index) return mode;
        }
        return null;
    }

}
