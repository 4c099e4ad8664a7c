// Stand-in for the config-screen library's builder: categories of entries, a title, a saving runnable.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private final List<ConfigCategory> categories = new ArrayList<>();
    private Component title;
    private Runnable saving = () -> {};

    public static ConfigBuilder create() { return new ConfigBuilder(); }

    /**
     * The parent is ignored here, while Cloth Config keeps it as the screen to return to.
     */
    public ConfigBuilder setParentScreen(Screen parent) { return this; }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable saving) {
        this.saving = saving;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() { return new ConfigEntryBuilder(); }

    public ConfigCategory getOrCreateCategory(Component name) {
        for (ConfigCategory c : categories) if (c.getCategoryKey().getString().equals(name.getString())) return c;
        ConfigCategory c = new ConfigCategory(name);
        categories.add(c);
        return c;
    }

    public Screen build() { return new ConfigScreen(title, List.copyOf(categories), saving); }
}
