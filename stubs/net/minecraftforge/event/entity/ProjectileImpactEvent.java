// Stand-in for Forge's projectile impact event (cancellable: the projectile passes on).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;

public class ProjectileImpactEvent extends EntityEvent {
    private final Projectile projectile;

    public ProjectileImpactEvent(Projectile projectile) {
        super(projectile);
        this.projectile = projectile;
    }

    public Projectile getProjectile() { return projectile; }
}
