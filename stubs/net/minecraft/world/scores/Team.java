// Stand-in for Minecraft's team (compared by identity only).
package net.minecraft.world.scores;

public class Team {}
