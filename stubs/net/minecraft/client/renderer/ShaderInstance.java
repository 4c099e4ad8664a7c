// Stand-in for Minecraft's shader program: only its name, recorded with each draw.
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {}
