// Stand-in for Minecraft's view frustum: the camera's view volume, tested against boxes.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class Frustum {
    private final FrustumIntersection planes;
    private double camX, camY, camZ;

    /** From the camera's rotation and the projection; boxes are tested relative to the camera position. */
    public Frustum(Matrix4f view, Matrix4f projection) { planes = new FrustumIntersection(new Matrix4f(projection).mul(view)); }

    public void m_113002_(double x, double y, double z) {
        camX = x;
        camY = y;
        camZ = z;
    }

    public boolean m_113029_(AABB box) {
        return planes.testAab((float) (box.f_82288_ - camX), (float) (box.f_82289_ - camY), (float) (box.f_82290_ - camZ),
                (float) (box.f_82291_ - camX), (float) (box.f_82292_ - camY), (float) (box.f_82293_ - camZ));
    }
}
