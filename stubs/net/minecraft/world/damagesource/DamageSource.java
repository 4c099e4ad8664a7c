// Stand-in for Minecraft's damage source: the direct entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity direct) {
    public Entity m_7640_() { return direct; }
}
