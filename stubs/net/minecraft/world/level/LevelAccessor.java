// Stand-in for Minecraft's level accessor: what block events hand out.
package net.minecraft.world.level;

public interface LevelAccessor {}
