// Stand-in for Minecraft's immutable 3D vector.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** The unit look vector of a pitch and yaw in degrees: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces straight down. */
    public static Vec3 m_82498_(float pitch, float yaw) {
        // Uses exact Math sines here, while Minecraft's lookup-table sines can give slightly
        // different results.
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        float horizontal = (float) Math.cos(pitchRad);
        float x = (float) -Math.sin(yawRad) * horizontal;
        float y = (float) -Math.sin(pitchRad);
        float z = (float) Math.cos(yawRad) * horizontal;
        return new Vec3(x, y, z);
    }

    public Vec3 m_82549_(Vec3 o) { return new Vec3(f_82479_ + o.f_82479_, f_82480_ + o.f_82480_, f_82481_ + o.f_82481_); }

    public Vec3 m_82546_(Vec3 o) { return new Vec3(f_82479_ - o.f_82479_, f_82480_ - o.f_82480_, f_82481_ - o.f_82481_); }

    public Vec3 m_82490_(double s) { return new Vec3(f_82479_ * s, f_82480_ * s, f_82481_ * s); }

    public double m_82526_(Vec3 o) { return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_; }

    public double m_82556_() { return m_82526_(this); }

    public double m_82553_() { return Math.sqrt(m_82556_()); }

    public double m_82557_(Vec3 o) { return m_82546_(o).m_82556_(); }

    public double m_82554_(Vec3 o) { return Math.sqrt(m_82557_(o)); }

    /**
     * Minecraft's Vec3 prints full doubles, not three decimals.
     */
    @Override
    public String toString() { return String.format(java.util.Locale.ROOT, "(%.3f, %.3f, %.3f)", f_82479_, f_82480_, f_82481_); }
}
