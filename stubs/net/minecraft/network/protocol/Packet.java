// Stand-in for Minecraft's network packet type.
package net.minecraft.network.protocol;

public interface Packet<T> {}
