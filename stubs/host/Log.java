// Host part: everything the players are told and the mod's packets, printed and kept for tests to read.
package host;

import java.util.ArrayList;
import java.util.List;

public final class Log {
    public static final List<String> LINES = new ArrayList<>();
    public static boolean echo = true;

    private Log() {}

    public static void line(String s) {
        LINES.add(s);
        if (echo) System.out.println(s);
    }
}
