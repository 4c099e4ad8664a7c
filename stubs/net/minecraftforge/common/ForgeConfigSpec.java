// Stand-in for Forge's config spec: typed values with defaults, ranges and comments, kept in a TOML file (night-config).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger("config");
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;
    private Runnable afterSave;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Host use: the file that save() writes, and what to run after writing it. */
    public void bind(CommentedFileConfig file, Runnable afterSave) {
        this.file = file;
        this.afterSave = afterSave;
    }

    /**
     * Host use: takes every value from c; a missing, wrong-typed or out-of-range one becomes its default.
     * Writes the values and comments back into c; returns how many entries were not as the spec wants.
     */
    public int correct(CommentedConfig c) {
        int fixed = 0;
        for (ConfigValue<?> v : values) {
            Object raw = c.get(v.path);
            if (!v.take(raw)) {
                if (raw != null) LOGGER.warn("Config value {} = {} is not allowed; the default {} stands instead", String.join(".", v.path), raw, v.def);
                fixed++;
            } else if (!v.value.equals(raw)) fixed++;
        }
        write(c);
        return fixed;
    }

    private void write(CommentedConfig c) {
        for (ConfigValue<?> v : values) {
            c.set(v.path, v.value);
            c.setComment(v.path, v.comment);
        }
    }

    /** Writes the current values to the file the spec was loaded from. */
    public void save() {
        write(file);
        file.save();
        afterSave.run();
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /** The key only labels the entry on a config screen; the file does not hold it. */
        public Builder translation(String key) { return this; }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            comment = null;
            return v;
        }

        private String rangeComment(Object min, Object max) {
            return (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, min, max, rangeComment(min, max)));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, min, max, rangeComment(min, max)));
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def, comment));
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return List.copyOf(p);
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final Class<T> type;
        final T def, min, max;
        final String comment;
        T value;

        ConfigValue(List<String> path, Class<T> type, T def, T min, T max, String comment) {
            this.path = path;
            this.type = type;
            this.def = def;
            this.min = min;
            this.max = max;
            this.comment = comment;
            this.value = def;
        }

        /** Takes a value read from the file (a whole number is fine for a double); false, and the default, if it does not fit. */
        @SuppressWarnings("unchecked")
        boolean take(Object raw) {
            if (raw instanceof Number n && type == Double.class) raw = n.doubleValue();
            if (raw instanceof Long l && type == Integer.class && l == l.intValue()) raw = l.intValue();
            boolean ok = type.isInstance(raw) && (min == null
                    || ((Comparable<T>) raw).compareTo(min) >= 0 && ((Comparable<T>) raw).compareTo(max) <= 0);
            value = ok ? type.cast(raw) : def;
            return ok;
        }

        @Override
        public T get() { return value; }

        /** Changes the value in memory; save() writes it. */
        public void set(T v) { value = v; }

        public T getDefault() { return def; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max, String comment) { super(path, Integer.class, def, min, max, comment); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, double min, double max, String comment) { super(path, Double.class, def, min, max, comment); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) { super(path, Boolean.class, def, null, null, comment); }
    }
}
