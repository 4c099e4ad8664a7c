// Stand-in for Minecraft's camera: where the view is from and which way it looks.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position;
    private final float xRot, yRot;

    /** First person: at the entity's eyes, with its rotation. */
    public Camera(Entity entity) {
        position = entity.m_146892_();
        xRot = entity.m_146909_();
        yRot = entity.m_146908_();
    }

    public Vec3 m_90583_() { return position; }

    public float m_90589_() { return xRot; }

    public float m_90590_() { return yRot; }
}
