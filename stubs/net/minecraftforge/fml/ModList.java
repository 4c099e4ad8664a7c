// Stand-in for Forge's mod list: the ids of the mods loaded by the host.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    public final Set<String> loaded = new LinkedHashSet<>(Set.of("origins", "cloth_config"));

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
