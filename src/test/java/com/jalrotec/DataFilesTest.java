/*
 * Scans the main Java sources with regular expressions for translation keys and function ids, then
 * checks each key against en_us.json and each id against the functions folder. It also checks that
 * every power listed in the origin file has its own JSON file.
 */
package com.jalrotec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

/** Every translation key and function id the mod's code names is shipped in its resources. */
class DataFilesTest {
    private static final Path RES = Path.of("src/main/resources");
    /**
     * A key must start with one of the listed prefixes and a dot and end in a letter, digit or
     * underscore, so a string ending in a dot is not taken as a key.
     */
    private static final Pattern KEY = Pattern.compile(
            "\"((?:ui|skill|hint|key|config|item|origin|subskill)\\.[A-Za-z0-9_.]*[A-Za-z0-9_])\"");
    /**
     * For example, cat("general") yields config.static_resonance.category.general.
     */
    private static final Pattern CATEGORY = Pattern.compile("\\bcat\\(\"(\\w+)\"\\)");
    /**
     * Takes the quoted key passed to addInt(e, x, ...) or addDouble(e, x, ...), or to label(...),
     * and prefixes it with config.static_resonance.
     */
    private static final Pattern LABEL = Pattern.compile("(?:add(?:Int|Double)\\(e, \\w+, |label\\()\"([\\w.]+)\"");
    /**
     * An id needs a folder part: "static_resonance:a/b" or "function static_resonance:a/b" gives
     * a/b, which is checked as functions/a/b.mcfunction.
     */
    private static final Pattern FUNCTION = Pattern.compile("\"(?:function )?static_resonance:([a-z_]+/[a-z_/]+)\"");

    @Test
    void keysAndFunctionsAreShipped() throws Exception {
        Set<String> keys = new TreeSet<>();
        Set<String> functions = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path f : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                String src = Files.readString(f);
                collect(KEY.matcher(src), "", keys);
                collect(CATEGORY.matcher(src), "config.static_resonance.category.", keys);
                collect(LABEL.matcher(src), "config.static_resonance.", keys);
                collect(FUNCTION.matcher(src), "", functions);
            }
        }
        JsonObject lang = JsonParser.parseString(Files.readString(
                RES.resolve("assets/static_resonance/lang/en_us.json"))).getAsJsonObject();
        // The lower bounds catch patterns that stop matching, which would otherwise let every
        // check pass on empty sets.
        assertTrue(keys.size() > 50 && functions.size() >= 10, "scan found too little: " + keys + functions);
        for (String k : keys) assertTrue(lang.has(k), "missing translation " + k);
        for (String fn : functions) {
            assertTrue(Files.isRegularFile(RES.resolve("data/static_resonance/functions/" + fn + ".mcfunction")),
                    "missing function " + fn);
        }
        JsonObject origin = JsonParser.parseString(Files.readString(
                RES.resolve("data/static_resonance/origins/static_resonance.json"))).getAsJsonObject();
        for (JsonElement p : origin.getAsJsonArray("powers")) {
            // Each power id loses its namespace and maps to powers/<path>.json.
            String path = p.getAsString().substring("static_resonance:".length());
            assertTrue(Files.isRegularFile(RES.resolve("data/static_resonance/powers/" + path + ".json")), "missing power " + p);
        }
    }

    private static void collect(Matcher m, String prefix, Set<String> out) {
        while (m.find()) out.add(prefix + m.group(1));
    }
}
