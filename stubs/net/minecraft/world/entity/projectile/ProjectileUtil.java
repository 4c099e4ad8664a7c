// Stand-in for Minecraft's projectile helpers: the nearest entity whose box the segment crosses.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The box is used as it is; the game first grows each entity's box by that entity's pick radius.
 */
public final class ProjectileUtil {
    private ProjectileUtil() {}

    @Nullable
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistSq) {
        EntityHitResult best = null;
        double bestSq = maxDistSq;
        for (Entity e : shooter.m_9236_().m_6249_(shooter, box, filter)) {
            Optional<Vec3> at = e.m_20191_().m_82371_(start, end);
            if (at.isPresent() && start.m_82557_(at.get()) < bestSq) {
                bestSq = start.m_82557_(at.get());
                best = new EntityHitResult(e, at.get());
            }
        }
        return best;
    }
}
