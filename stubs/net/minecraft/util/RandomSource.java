// Stand-in for Minecraft's random source.
package net.minecraft.util;

import java.util.Random;

/**
 * A class here, an interface in the game.
 */
public class RandomSource {
    private final Random random = new Random();

    public long m_188505_() { return random.nextLong(); }

    public double m_188500_() { return random.nextDouble(); }
}
