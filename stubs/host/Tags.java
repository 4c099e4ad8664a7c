// Host part: block and entity type tags read from data/*/tags/<registry>/**.json on the class path.
package host;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

/**
 * Only the first file with this path on the class path is read, whereas the game merges the same
 * tag from every data pack.
 */
public final class Tags {
    private Tags() {}

    /** Whether the id is in the tag, following "#ns:tag" entries. */
    public static boolean has(String registry, ResourceLocation tag, ResourceLocation id) {
        return members(registry, tag, new HashSet<>()).contains(id);
    }

    private static Set<ResourceLocation> members(String registry, ResourceLocation tag, Set<ResourceLocation> seen) {
        Set<ResourceLocation> out = new HashSet<>();
        if (!seen.add(tag)) return out;
        String path = "data/" + tag.m_135827_() + "/tags/" + registry + "/" + tag.m_135815_() + ".json";
        try (InputStream in = Tags.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return out;
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                String v = e.getAsString();
                if (v.startsWith("#")) out.addAll(members(registry, new ResourceLocation(v.substring(1)), seen));
                else out.add(new ResourceLocation(v));
            }
        } catch (Exception ex) {
            throw new IllegalStateException(path, ex);
        }
        return out;
    }
}
