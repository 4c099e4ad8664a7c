// Host part: the config files Forge keeps: written with defaults and comments, corrected, watched, re-read.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public final class ConfigFiles {
    /** Where the files live; tests point it elsewhere before registering. */
    public static Path dir = Path.of("config");

    private static final class Watched {
        final ModConfig config;
        final CommentedFileConfig file;
        final IEventBus bus;
        byte[] seen;
        long seenTime;

        Watched(ModConfig config, CommentedFileConfig file, IEventBus bus) {
            this.config = config;
            this.file = file;
            this.bus = bus;
        }

        /** Remembers the file as it is now, so only a change made by someone else counts. */
        void remember() {
            seen = read(file.getNioPath());
            seenTime = mtime(file.getNioPath());
        }
    }

    private static final List<Watched> WATCHED = new ArrayList<>();

    private ConfigFiles() {}

    /** Reads or writes dir/<modid>-<type>.toml, binds the spec to it (replacing an earlier binding), posts ModConfigEvent.Loading. */
    public static ModConfig register(String modId, ModConfig.Type type, ForgeConfigSpec spec, IEventBus modBus) {
        ModConfig config = new ModConfig(type, spec, modId);
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig file = CommentedFileConfig.builder(dir.resolve(config.getFileName()), TomlFormat.instance())
                .preserveInsertionOrder().sync().build();
        Watched w = new Watched(config, file, modBus);
        spec.bind(file, w::remember);
        load(w);
        WATCHED.removeIf(o -> o.config.getSpec() == spec);
        WATCHED.add(w);
        modBus.post(new ModConfigEvent.Loading(config));
        return config;
    }

    /** Called about once a second: a file changed on disk is re-read and corrected, then ModConfigEvent.Reloading is posted. */
    public static void poll() {
        for (Watched w : List.copyOf(WATCHED)) {
            Path p = w.file.getNioPath();
            if (mtime(p) == w.seenTime && Arrays.equals(read(p), w.seen)) continue;
            if (load(w)) w.bus.post(new ModConfigEvent.Reloading(w.config));
        }
    }

    /** Reads the file (a missing one starts empty), corrects it, rewrites it when anything was corrected. */
    private static boolean load(Watched w) {
        try {
            w.file.load();
        } catch (ParsingException e) {
            System.err.println("[config] " + w.file.getNioPath() + " is not valid TOML, values kept: " + e.getMessage());
            w.remember();
            return false;
        }
        if (w.config.getSpec().correct(w.file) > 0) w.file.save();
        w.remember();
        return true;
    }

    private static byte[] read(Path p) {
        try {
            return Files.readAllBytes(p);
        } catch (IOException e) {
            return null;
        }
    }

    private static long mtime(Path p) {
        try {
            return Files.getLastModifiedTime(p).toMillis();
        } catch (IOException e) {
            return -1;
        }
    }
}
