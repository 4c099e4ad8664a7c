/*
 * Finds the living entity a player is looking at. It first runs an exact ray test along the look
 * direction up to the range. If the ray hits nothing, it scores nearby entities that lie inside a
 * cone around the look direction and picks the best. Both stages exclude the player and apply the
 * caller's extra predicate; the shorter overloads pass the default range and cone.
 */
package com.jalrotec.mode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** 视线目标查找：先做精确射线命中，未命中时在 40° 半角锥内兜底选取 */
public final class LookTargets {
    public static final double DEFAULT_RANGE = 64.0;
    public static final double DEFAULT_CONE_DEG = 40.0;
    /** 锥形兜底的候选数上限 */
    private static final int CONE_CANDIDATE_CAP = 32;

    private LookTargets() {}

    @Nullable
    public static LivingEntity findLookLiving(Player player) {
        return findLookLiving(player, DEFAULT_RANGE, DEFAULT_CONE_DEG, e -> true);
    }

    @Nullable
    public static LivingEntity findLookLiving(Player player, double range, double coneDeg,
            Predicate<LivingEntity> extra) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20252_(1.0F);
        // The squared range also bounds the ray hit distance passed to ProjectileUtil.
        double rangeSq = range * range;
        // 1) 优先精确射线命中
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        // The search box is the player's box stretched along look × range and grown by 1 on every
        // side.
        AABB rayBox = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);
        EntityHitResult hit = ProjectileUtil.m_37287_(player, eye, end, rayBox,
                e -> e instanceof LivingEntity living && living.m_6084_() && living != player
                        && !living.m_5833_() && extra.test(living), rangeSq);
        // A ray hit is returned at once, without angle or distance scoring.
        if (hit != null && hit.m_82443_() instanceof LivingEntity direct) {
            return direct;
        }
        // 2) 兜底：在锥内按偏角与距离评分选出最佳目标
        double minDot = Math.cos(Math.toRadians(coneDeg));
        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;
        // The candidate cap also caps the fallback radius, e.g. the default range of 64 shrinks to
        // 32.
        double fallback = Math.min(range, CONE_CANDIDATE_CAP);
        double fallbackSq = fallback * fallback;
        AABB around = player.m_20191_().m_82400_(fallback);
        List<LivingEntity> candidates = new ArrayList<>(player.m_9236_().m_6443_(LivingEntity.class, around,
                e -> e.m_6084_() && e != player && !e.m_5833_() && extra.test(e)
                        && e.m_20280_(player) <= fallbackSq));
        if (candidates.size() > CONE_CANDIDATE_CAP) {
            // 候选过多时只检查最近的 CAP 个
            candidates.sort(Comparator.comparingDouble(e -> e.m_20280_(player)));
            // Only the 32 nearest candidates are kept, by squared distance to the player.
            candidates = candidates.subList(0, CONE_CANDIDATE_CAP);
        }
        for (LivingEntity living : candidates) {
            Vec3 toCenter = living.m_146892_().m_82546_(eye);
            double dist = toCenter.m_82553_();
            // Skips entities whose eye point is within 0.25 of the player's eye, which avoids
            // dividing by a near-zero length.
            if (dist < 0.25) {
                continue;
            }
            Vec3 dir = toCenter.m_82490_(1.0 / dist);
            double dot = look.m_82526_(dir);
            // A candidate must be inside the cone and also pass the player's m_142582_ check
            // against it.
            if (dot < minDot || !player.m_142582_(living)) {
                continue;
            }
            // The angle term dominates, e.g. dot 0.99 at distance 10 scores 20 and beats dot 0.98
            // at distance 2, which scores 22.
            double score = (1.0 - dot) * 1000.0 + dist;
            if (score < bestScore) {
                bestScore = score;
                best = living;
            }
        }
        return best;
    }

    @Nullable
    public static LivingEntity findLookLiving(Player player, Predicate<LivingEntity> extra) {
        return findLookLiving(player, DEFAULT_RANGE, DEFAULT_CONE_DEG, extra);
    }
}
