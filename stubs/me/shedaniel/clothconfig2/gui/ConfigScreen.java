// Stand-in for the config-screen library's screen: its categories and entries, editable by id, saved together.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class ConfigScreen extends Screen {
    private final List<ConfigCategory> categories;
    private final Runnable saving;

    public ConfigScreen(Component title, List<ConfigCategory> categories, Runnable saving) {
        super(title);
        this.categories = categories;
        this.saving = saving;
    }

    /** An entry's id: its label key without the first two parts, "config.<modid>.control.targetCost" → "control.targetCost". */
    public static String id(AbstractConfigListEntry<?> e) {
        Component c = e.getFieldName();
        String key = c instanceof MutableComponent m && m.getKey() != null ? m.getKey() : c.getString();
        String[] parts = key.split("\\.", 3);
        return parts.length == 3 ? parts[2] : key;
    }

    private static String categoryName(ConfigCategory c) {
        Component k = c.getCategoryKey();
        String key = k instanceof MutableComponent m && m.getKey() != null ? m.getKey() : k.getString();
        return key.substring(key.lastIndexOf('.') + 1);
    }

    /** The entry with that id, or null. */
    public AbstractConfigListEntry<?> entry(String id) {
        for (ConfigCategory c : categories) for (AbstractConfigListEntry<?> e : c.getEntries()) if (id(e).equals(id)) return e;
        return null;
    }

    /** Types the value into the entry's field; false (old value kept) for an unknown id, unparsable text or a value out of range. */
    public boolean set(String id, String value) {
        AbstractConfigListEntry<?> e = entry(id);
        return e != null && e.setText(value);
    }

    /** The Save button: every entry's save consumer with its value, then the saving runnable. */
    public void save() {
        for (ConfigCategory c : categories) c.getEntries().forEach(AbstractConfigListEntry::save);
        saving.run();
    }

    /** One line per entry: "[category] id = value (default d, min..max)". */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        for (ConfigCategory c : categories) {
            for (AbstractConfigListEntry<?> e : c.getEntries()) {
                sb.append('[').append(categoryName(c)).append("] ").append(id(e)).append(" = ").append(e.getValue())
                        .append(" (default ").append(e.getDefaultValue());
                if (e.getMin() != null) sb.append(", ").append(e.getMin()).append("..").append(e.getMax());
                sb.append(")\n");
            }
        }
        return sb.toString();
    }
}
