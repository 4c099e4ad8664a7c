// Stand-in for Minecraft's entity: position, motion, box, rotation, a plain physics step and persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public class Entity {
    protected final EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot, xRot;
    public boolean f_19862_;
    public boolean onGround;
    public boolean f_19864_;
    public boolean f_19812_;
    public float f_19789_;
    public int f_19797_;
    private boolean noGravity;
    private boolean removed;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public UUID m_20148_() { return uuid; }

    public Level m_9236_() { return level; }

    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public EntityType<?> m_6095_() { return type; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public int m_146903_() { return (int) Math.floor(x); }

    public int m_146904_() { return (int) Math.floor(y); }

    public int m_146907_() { return (int) Math.floor(z); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_146884_(Vec3 p) { m_6034_(p.f_82479_, p.f_82480_, p.f_82481_); }

    public Vec3 m_20184_() { return motion; }

    public void m_20256_(Vec3 m) { motion = m; }

    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yaw) { yRot = yaw; }

    public void m_146926_(float pitch) { xRot = pitch; }

    public float m_20205_() { return type.width(); }

    public float m_20206_() { return type.height(); }

    public float m_20192_() { return type.height() * 0.85F; }

    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }

    /**
     * The partial tick is ignored; the game interpolates between the previous and current
     * position.
     */
    public Vec3 m_20299_(float partial) { return m_146892_(); }

    public Vec3 m_20252_(float partial) { return Vec3.m_82498_(xRot, yRot); }

    public double m_20238_(Vec3 p) { return m_20275_(p.f_82479_, p.f_82480_, p.f_82481_); }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }

    public boolean m_6084_() { return !removed; }

    public boolean m_213877_() { return removed; }

    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean m_5833_() { return false; }

    public void m_20242_(boolean v) { noGravity = v; }

    /**
     * Only the block at the feet counts, by its id; the game checks the fluid across the whole
     * box.
     */
    public boolean m_20069_() { return host.BlockSpec.describe(level.m_8055_(m_20183_())).startsWith("minecraft:water"); }

    public boolean m_20070_() { return m_20069_() || level.isRainingAt(m_20183_()); }

    public CompoundTag getPersistentData() { return persistentData; }

    public String m_6302_() { return uuid.toString(); }

    public Component m_7755_() { return Component.m_237113_(type.id().m_135815_()); }

    public Team m_5647_() { return level.m_6188_().m_83500_(m_6302_()); }

    public void m_213846_(Component message) {}

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), level, 0, m_7755_().getString());
    }

    /** The first block (any non-air block) along the view ray within range, or a miss. */
    public HitResult m_19907_(double range, float partial, boolean fluids) {
        Vec3 eye = m_20299_(partial), dir = m_20252_(partial);
        BlockPos last = BlockPos.m_274561_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        // Samples every 0.02 blocks and ignores the fluids flag; the game traces the ray exactly
        // and can stop at fluids.
        for (double d = 0; d <= range; d += 0.02) {
            Vec3 p = eye.m_82549_(dir.m_82490_(d));
            BlockPos bp = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (!level.m_8055_(bp).m_60795_()) {
                Direction face = Direction.UP;
                for (Direction f : Direction.values()) if (bp.m_121945_(f).equals(last)) face = f;
                return new BlockHitResult(p, face, bp, false);
            }
            last = bp;
        }
        return new BlockHitResult(eye.m_82549_(dir.m_82490_(range)), Direction.UP, last, true);
    }

    /** One game tick: the move by motion, collision with solid blocks, gravity and drag. */
    public void tick() {
        f_19797_++;
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        // Every entity moves, falls and slows here, while the game's base Entity tick does not
        // move it.
        move(motion);
        double g = noGravity || onGround ? 0 : gravity();
        motion = new Vec3(motion.f_82479_ * drag(), (motion.f_82480_ - g) * (noGravity ? 1 : 0.98), motion.f_82481_ * drag());
    }

    protected double gravity() { return 0.08; }

    protected double drag() { return onGround ? 0.6 : 0.91; }

    /** Moves by the vector, axis by axis; an axis that runs into a solid block stops there. */
    protected void move(Vec3 m) {
        double dy = m.f_82480_;
        f_19862_ = false;
        // No step-up or sliding: a blocked axis skips its whole step, where the game moves up to
        // the wall.
        if (!level.collides(m_20191_().m_82386_(0, dy, 0))) y += dy;
        else {
            onGround = dy < 0;
            motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
            dy = 0;
        }
        onGround = level.collides(m_20191_().m_82386_(0, -0.01, 0));
        if (!level.collides(m_20191_().m_82386_(m.f_82479_, 0, 0))) x += m.f_82479_;
        else f_19862_ = true;
        if (!level.collides(m_20191_().m_82386_(0, 0, m.f_82481_))) z += m.f_82481_;
        else f_19862_ = true;
        if (dy < 0) f_19789_ -= (float) dy;
        else if (onGround) f_19789_ = 0;
    }

    @Override
    public String toString() {
        return type.id().m_135815_() + " " + uuid + " at " + m_20182_();
    }
}
