// Stand-in for the config-screen library's entry: a labelled value with default, bounds and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T extends Comparable<T>> {
    private final Component label;
    private final T def, min, max;
    private final Function<String, T> parser;
    private final Consumer<T> save;
    private T value;

    public AbstractConfigListEntry(Component label, T value, T def, T min, T max, Function<String, T> parser, Consumer<T> save) {
        this.label = label;
        this.value = value;
        this.def = def;
        this.min = min;
        this.max = max;
        this.parser = parser;
        this.save = save;
    }

    public Component getFieldName() { return label; }

    public T getValue() { return value; }

    public T getDefaultValue() { return def; }

    /** Null when the entry has no bound. */
    public T getMin() { return min; }

    public T getMax() { return max; }

    /** Typed text as the field takes it: false, value kept, when unparsable or out of bounds. */
    public boolean setText(String text) {
        T v;
        try {
            v = parser.apply(text);
        } catch (NumberFormatException e) {
            return false;
        }
        if (v == null || min != null && v.compareTo(min) < 0 || max != null && v.compareTo(max) > 0) return false;
        value = v;
        return true;
    }

    public void save() { save.accept(value); }
}
