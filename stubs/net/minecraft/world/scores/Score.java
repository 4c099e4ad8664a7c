// Stand-in for Minecraft's score value.
package net.minecraft.world.scores;

public class Score {
    private int value;

    public int m_83400_() { return value; }

    public void m_83402_(int v) { value = v; }
}
