/*
 * Keeps a client-side set of entity UUIDs sent in ScanOutlinePacket and turns it into pulsing
 * colored boxes and particle effects around those entities. handle updates MARKED and bumps a
 * generation counter. The client tick resolves MARKED into live entity references in CACHED, grows
 * the reveal timer and spawns ring and fleck particles. Rendering copies the world matrices at
 * AFTER_ENTITIES and draws FRAME at AFTER_LEVEL, so both stages must fire in that order within a
 * frame. Logging out or cloning the player resets all of this shared static state.
 */
package com.jalrotec.client;

import com.jalrotec.mode.ScanOutlineService;
import com.jalrotec.mode.SrFx;
import com.jalrotec.network.ScanOutlinePacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "static_resonance", value = Dist.CLIENT)
public final class ScanOutlineClient {
    /**
     * Particles spawn only on client ticks divisible by this, so on every 4th tick.
     */
    private static final int SPARK_INTERVAL = 4;
    /**
     * Most entities given flecks per spark; past this only those nearest the player keep them.
     */
    private static final int FLECK_CAP = 24;
    /**
     * Length in ticks of the reveal, during which the reveal radius grows from zero to the full
     * scan radius.
     */
    private static final int REVEAL_TICKS = 20;
    private static final int REVEAL_RING_POINTS = 10;
    /**
     * These RGB triples feed the box renderer, and the DUST_ constants below repeat the same
     * colors for particles, so change both together.
     */
    private static final float[] COLOR_PASSIVE = {0.28f, 0.92f, 0.38f};
    private static final float[] COLOR_PLAYER = {1f, 1f, 1f};
    private static final float[] COLOR_HOSTILE = {1f, 0.22f, 0.20f};
    private static final DustParticleOptions DUST_PASSIVE = new DustParticleOptions(new Vector3f(0.28f, 0.92f, 0.38f), 1.0f);
    private static final DustParticleOptions DUST_PLAYER = new DustParticleOptions(new Vector3f(1f, 1f, 1f), 1.0f);
    private static final DustParticleOptions DUST_HOSTILE = new DustParticleOptions(new Vector3f(1f, 0.22f, 0.20f), 1.0f);
    /**
     * Insertion order matters: the cap in handle evicts from the front of the iterator, which is
     * the oldest UUID added.
     */
    private static final Set<UUID> MARKED = new LinkedHashSet<>();
    private static final List<LivingEntity> CACHED = new ArrayList<>();
    private static final List<ScanBoxRenderer.Box> FRAME = new ArrayList<>();
    /**
     * Filled at AFTER_ENTITIES; haveWorldMatrices marks the copy as belonging to the current frame
     * and is cleared once AFTER_LEVEL uses it.
     */
    private static final Matrix4f WORLD_PROJECTION = new Matrix4f();
    private static final Matrix4f WORLD_VIEW = new Matrix4f();
    private static boolean haveWorldMatrices;
    private static int clientTick;
    private static int revealTicks;
    /**
     * markGeneration rises on each packet and on reset; walkedGeneration records the generation
     * rebuildCache last walked the whole level for, and starts at -1 so the first rebuild walks.
     */
    private static int markGeneration;
    private static int walkedGeneration = -1;
    /**
     * Player position when marks first arrived; centre of the expanding reveal.
     */
    private static Vec3 scanOrigin;
    private static boolean serverSeeThrough;

    private ScanOutlineClient() {
    }

    public static void handle(ScanOutlinePacket packet) {
        List<UUID> ids = packet.entityIds();
        // Stored before the early return, so even a pure clearing packet updates the see-through
        // flag.
        serverSeeThrough = packet.seeThroughWalls();
        // clearAll with no ids is a full reset; clearAll with ids replaces the set rather than
        // adding to it.
        if (packet.clearAll() && ids.isEmpty()) {
            clearScanMarks();
            return;
        }
        // Read before the clear, so a replacing packet that arrives while marks exist does not
        // restart the reveal.
        boolean first = MARKED.isEmpty();
        if (packet.clearAll()) {
            MARKED.clear();
        }
        MARKED.addAll(ids);
        // drop the oldest marks once over the cap
        while (MARKED.size() > 128) {
            Iterator<UUID> it = MARKED.iterator();
            if (!it.hasNext()) {
                break;
            }
            it.next();
            it.remove();
        }
        // A new generation tells rebuildCache that a level walk is due for ids not yet resolved.
        ++markGeneration;
        // The reveal animation restarts only when the set goes from empty to non-empty.
        if (first) {
            Minecraft mc = Minecraft.m_91087_();
            scanOrigin = mc.f_91074_ != null ? mc.f_91074_.m_20182_() : null;
            revealTicks = 0;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        ++clientTick;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) {
            return;
        }
        if (revealTicks < REVEAL_TICKS && !MARKED.isEmpty()) {
            ++revealTicks;
        }
        if (MARKED.isEmpty()) {
            CACHED.clear();
        } else if ((clientTick & 1) == 0 || CACHED.isEmpty()) {
            rebuildCache(level);
        }
        if (clientTick % SPARK_INTERVAL == 0) {
            // The ring only spawns while the reveal is still growing.
            if (revealTicks < REVEAL_TICKS && scanOrigin != null && !MARKED.isEmpty()) {
                spawnRevealRing(level);
            }
            if (!CACHED.isEmpty()) {
                spawnLocalFlecks(level, mc.f_91074_);
            }
        }
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // capture the world matrices here, draw the boxes once the level is done
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            if (!MARKED.isEmpty()) {
                // Captured only while marks exist, so the AFTER_LEVEL branch returns early when
                // nothing is marked.
                WORLD_PROJECTION.set(event.getProjectionMatrix());
                WORLD_VIEW.set(event.getPoseStack().m_85850_().m_252922_());
                haveWorldMatrices = true;
            }
            return;
        }
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }
        if (!haveWorldMatrices) {
            return;
        }
        // Cleared before drawing so a later frame without a fresh capture never draws with stale
        // matrices.
        haveWorldMatrices = false;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null || CACHED.isEmpty()) {
            return;
        }
        Camera camera = event.getCamera();
        Frustum frustum = event.getFrustum();
        float partialTick = event.getPartialTick();
        float reveal = revealRadius();
        // While expanding, entities farther than the reveal radius from scanOrigin are skipped, so
        // boxes appear as the ring passes them.
        boolean expanding = revealTicks < REVEAL_TICKS && scanOrigin != null;
        double revealSq = reveal * reveal;
        FRAME.clear();
        for (LivingEntity living : CACHED) {
            // Skips entities whose m_6084_ is false, or, during the reveal, those whose m_20238_
            // to scanOrigin exceeds the squared reveal radius.
            if (!living.m_6084_() || expanding && living.m_20238_(scanOrigin) > revealSq) {
                continue;
            }
            AABB box = interpolatedBox(living, partialTick);
            // A null frustum skips only the frustum test; the behind-camera test still applies.
            if (frustum != null && !frustum.m_113029_(box) || entirelyBehind(camera, box)) {
                continue;
            }
            float[] rgb = colorFor(living);
            // Time includes partialTick so the pulse changes smoothly between ticks; alpha is 0.95
            // times the pulse.
            float pulse = 0.72f + 0.23f * Mth.m_14031_((clientTick + partialTick) * 0.18f);
            FRAME.add(new ScanBoxRenderer.Box(box, rgb[0], rgb[1], rgb[2], 0.95f * pulse));
        }
        // Walls are ignored when the server asks for it or when a shader pack is active.
        boolean seeThrough = serverSeeThrough || ShaderPacks.inUse();
        ScanBoxRenderer.draw(camera, WORLD_PROJECTION, WORLD_VIEW, seeThrough, FRAME);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clearAll();
    }

    @SubscribeEvent
    public static void onClone(ClientPlayerNetworkEvent.Clone event) {
        clearAll();
    }

    private static float revealRadius() {
        // Example: 5 of 20 ticks gives a quarter of the scan radius; the factor stays at 1 once
        // the timer is full.
        return scanRadius() * Math.min(1f, revealTicks / (float) REVEAL_TICKS);
    }

    private static float scanRadius() {
        Minecraft mc = Minecraft.m_91087_();
        // Gives 0 without a player, which collapses the reveal and stops the ring.
        return mc.f_91074_ == null ? 0f : ScanOutlineService.scanRadius(mc.f_91074_);
    }

    private static boolean revealed(LivingEntity living) {
        // Same reveal test as in onRender, used here to pick which entities get flecks.
        if (revealTicks >= REVEAL_TICKS || scanOrigin == null) {
            return true;
        }
        float r = revealRadius();
        return living.m_20238_(scanOrigin) <= r * r;
    }

    private static AABB interpolatedBox(LivingEntity living, float partialTick) {
        // Shifts the current box by the offset from the current coordinates to the ones mixed by
        // partialTick with f_19854_ to f_19856_, so boxes follow entities between ticks.
        double ix = Mth.m_14139_(partialTick, living.f_19854_, living.m_20185_());
        double iy = Mth.m_14139_(partialTick, living.f_19855_, living.m_20186_());
        double iz = Mth.m_14139_(partialTick, living.f_19856_, living.m_20189_());
        return living.m_20191_().m_82386_(ix - living.m_20185_(), iy - living.m_20186_(), iz - living.m_20189_()).m_82400_(0.06);
    }

    // true when the box's bounding sphere lies wholly behind the camera plane
    private static boolean entirelyBehind(Camera camera, AABB box) {
        Vec3 cam = camera.m_90583_();
        Vec3 look = Vec3.m_82498_(camera.m_90589_(), camera.m_90590_());
        double hx = box.m_82362_() * 0.5;
        double hy = box.m_82376_() * 0.5;
        double hz = box.m_82385_() * 0.5;
        // Radius of a sphere enclosing the box, from its three half extents.
        double radius = Math.sqrt(hx * hx + hy * hy + hz * hz);
        double dx = (box.f_82288_ + box.f_82291_) * 0.5 - cam.f_82479_;
        double dy = (box.f_82289_ + box.f_82292_) * 0.5 - cam.f_82480_;
        double dz = (box.f_82290_ + box.f_82293_) * 0.5 - cam.f_82481_;
        // Projects the centre offset onto the vector built from the camera's two angles; e.g. a
        // centre 2 blocks behind with radius 1.5 gives -2 < -1.5, so the box is culled.
        return dx * look.f_82479_ + dy * look.f_82480_ + dz * look.f_82481_ < -radius;
    }

    private static float[] colorFor(LivingEntity living) {
        // Players are checked first so their mob category never applies.
        if (living instanceof Player) {
            return COLOR_PLAYER;
        }
        if (living.m_6095_().m_20674_() == MobCategory.MONSTER) {
            return COLOR_HOSTILE;
        }
        return COLOR_PASSIVE;
    }

    private static void rebuildCache(ClientLevel level) {
        if (MARKED.isEmpty()) {
            CACHED.clear();
            return;
        }
        // Reuses existing references that are still marked; have records which marked ids are
        // already resolved.
        List<LivingEntity> next = new ArrayList<>(CACHED.size());
        Set<UUID> have = new HashSet<>();
        for (LivingEntity living : CACHED) {
            UUID id = living.m_20148_();
            if (!MARKED.contains(id)) {
                continue;
            }
            // Entities with m_6084_ false leave MARKED entirely, while those with m_213877_ true
            // leave only the cache and stay marked, so a later walk can find them again.
            if (!living.m_6084_()) {
                MARKED.remove(id);
                continue;
            }
            if (living.m_213877_()) {
                continue;
            }
            next.add(living);
            have.add(id);
        }
        // A full level walk runs only while some marks are unresolved, and then once per
        // generation or every 20 ticks, which bounds the cost of scanning every entity.
        if (have.size() < MARKED.size() && (walkedGeneration != markGeneration || clientTick % 20 == 0)) {
            walkedGeneration = markGeneration;
            for (Entity entity : level.m_104735_()) {
                if (!(entity instanceof LivingEntity living)) {
                    continue;
                }
                UUID id = living.m_20148_();
                if (!MARKED.contains(id) || have.contains(id)) {
                    continue;
                }
                if (!living.m_6084_()) {
                    MARKED.remove(id);
                    continue;
                }
                next.add(living);
                have.add(id);
                // Stops early once every marked id has a reference.
                if (have.size() >= MARKED.size()) {
                    break;
                }
            }
        }
        CACHED.clear();
        CACHED.addAll(next);
    }

    private static void spawnRevealRing(ClientLevel level) {
        if (scanOrigin == null) {
            return;
        }
        float r = revealRadius();
        // No ring is drawn until the radius reaches half a block.
        if (r < 0.5f) {
            return;
        }
        double y = scanOrigin.f_82480_ + 1.0;
        // The ring turns 0.08 radians per tick with 10 points spaced 2π/10 apart; only even
        // indices also get CHARGE_DUST, so 5 of the 10.
        double spin = clientTick * 0.08;
        for (int i = 0; i < REVEAL_RING_POINTS; ++i) {
            double a = spin + Math.PI * 2 * i / REVEAL_RING_POINTS;
            double x = scanOrigin.f_82479_ + Math.cos(a) * r;
            double z = scanOrigin.f_82481_ + Math.sin(a) * r;
            level.m_7106_(ParticleTypes.f_175830_, x, y, z, 0.0, 0.01, 0.0);
            if ((i & 1) != 0) {
                continue;
            }
            level.m_7106_(SrFx.CHARGE_DUST, x, y + 0.05, z, 0.0, 0.0, 0.0);
        }
    }

    private static DustParticleOptions dustFor(Entity entity) {
        if (entity instanceof Player) {
            return DUST_PLAYER;
        }
        // Mirrors colorFor so particles match box colors.
        if (entity instanceof LivingEntity living && living.m_6095_().m_20674_() == MobCategory.MONSTER) {
            return DUST_HOSTILE;
        }
        return DUST_PASSIVE;
    }

    private static void spawnLocalFlecks(ClientLevel level, Player player) {
        // Only revealed entities get flecks; beyond FLECK_CAP they are sorted by m_20238_ from the
        // player and the first 24 kept.
        List<LivingEntity> shown = new ArrayList<>(CACHED.size());
        for (LivingEntity entity : CACHED) {
            if (!revealed(entity)) {
                continue;
            }
            shown.add(entity);
        }
        if (shown.size() > FLECK_CAP) {
            Vec3 here = player.m_20182_();
            shown.sort(Comparator.comparingDouble(e -> e.m_20238_(here)));
            shown = shown.subList(0, FLECK_CAP);
        }
        for (LivingEntity entity : shown) {
            double x = entity.m_20185_();
            double y = entity.m_20186_() + entity.m_20206_() * 0.65;
            double z = entity.m_20189_();
            // Scatter width is m_20205_ times 0.45, floored at 0.25; a value of 0.6 gives 0.27.
            double w = Math.max(0.25, entity.m_20205_() * 0.45);
            level.m_7106_(dustFor(entity), x + (level.f_46441_.m_188500_() - 0.5) * w * 2.0, y + (level.f_46441_.m_188500_() - 0.3) * 0.4, z + (level.f_46441_.m_188500_() - 0.5) * w * 2.0, 0.0, 0.01, 0.0);
            level.m_7106_(ParticleTypes.f_175830_, x + (level.f_46441_.m_188500_() - 0.5) * w, y, z + (level.f_46441_.m_188500_() - 0.5) * w, 0.0, 0.02, 0.0);
        }
    }

    private static void clearScanMarks() {
        MARKED.clear();
        CACHED.clear();
        FRAME.clear();
        haveWorldMatrices = false;
        revealTicks = 0;
        // Matching walkedGeneration to the new generation means the next packet's increment makes
        // them differ again and triggers a walk.
        walkedGeneration = ++markGeneration;
        scanOrigin = null;
    }

    private static void clearAll() {
        clearScanMarks();
    }
}
