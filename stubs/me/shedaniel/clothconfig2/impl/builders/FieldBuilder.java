// Stand-in for the config-screen library's field builders: value, default, bounds and save consumer of one entry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class FieldBuilder<T extends Comparable<T>> {
    private final Component label;
    private final T value;
    private final Function<String, T> parser;
    private T def, min, max;
    private Consumer<T> save = v -> {};

    public FieldBuilder(Component label, T value, Function<String, T> parser) {
        this.label = label;
        this.value = value;
        this.parser = parser;
        // The default starts as the current value here; in Cloth Config a field has no default
        // until one is set.
        this.def = value;
    }

    public FieldBuilder<T> setDefaultValue(T def) {
        this.def = def;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> save) {
        this.save = save;
        return this;
    }

    public AbstractConfigListEntry<T> build() { return new AbstractConfigListEntry<>(label, value, def, min, max, parser, save); }
}
