// Stand-in for the config-screen library's entry builder: int, double and boolean fields.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    ConfigEntryBuilder() {}

    public FieldBuilder<Integer> startIntField(Component label, int value) {
        return new FieldBuilder<>(label, value, s -> Integer.valueOf(s.trim()));
    }

    public FieldBuilder<Double> startDoubleField(Component label, double value) {
        return new FieldBuilder<>(label, value, s -> Double.valueOf(s.trim()));
    }

    /**
     * A toggle here takes typed "true" or "false" text, where Cloth Config shows a button to
     * click.
     */
    public FieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) {
        return new FieldBuilder<>(label, value, s -> s.trim().equalsIgnoreCase("true") ? Boolean.TRUE
                : s.trim().equalsIgnoreCase("false") ? Boolean.FALSE : null);
    }
}
