// Host part: the translations of every assets/*/lang/en_us.json on the class path, used when a message is printed.
package host;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;

public final class Lang {
    private static final Map<String, String> TEXT = new HashMap<>();

    private Lang() {}

    /** Reads the translation of one namespace. */
    public static void load(String namespace) {
        try {
            Enumeration<URL> urls = Lang.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (InputStreamReader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                    o.entrySet().forEach(e -> TEXT.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The translated text with its %s / %n$s arguments filled in; an unknown key reads as itself. */
    public static String translate(String key, Object... args) {
        String pattern = TEXT.get(key);
        if (pattern == null) return key;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            return String.format(pattern, shown);
        } catch (RuntimeException e) {
            return pattern;
        }
    }
}
