// Stand-in for Minecraft's level: a flat world (solid below y 64), its block changes, its entities, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.NoteBlockEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(null, new ResourceLocation("overworld"));
    public static final int GROUND = 64;

    public final boolean f_46443_;
    protected final List<Entity> entities = new ArrayList<>();
    /** Blocks set above the flat ground (packed position to state); shared with the client level. */
    protected final Map<Long, BlockState> blocks;

    protected Level(boolean clientSide, Map<Long, BlockState> blocks) {
        this.f_46443_ = clientSide;
        this.blocks = blocks;
    }

    public boolean m_5776_() { return f_46443_; }

    public ResourceKey<Level> m_46472_() { return f_46428_; }

    public abstract long m_46467_();

    public abstract MinecraftServer m_7654_();

    public abstract Scoreboard m_6188_();

    public abstract boolean m_46471_();

    public List<Entity> entities() { return entities; }

    public void addFreshEntity(Entity e) { entities.add(e); }

    public void removeEntity(Entity e) { entities.remove(e); }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (cls.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        }
        return out;
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    /**
     * A position that was never set reads as stone below y 64 and air from 64 up, not from chunk
     * data as in the game.
     */
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos.m_121878_());
        if (s != null) return s;
        return pos.m_123342_() < GROUND ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    /** Sets a block; flag 1 also updates the neighbours. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Only flag 1 does anything here; the game's other bits, such as sending the change to
        // clients, are ignored.
        if (m_8055_(pos) == state) return false;
        blocks.put(pos.m_121878_(), state);
        if ((flags & 1) != 0) m_46672_(pos, state.m_60734_());
        return true;
    }

    /** Posts the neighbour notification; uncancelled, each neighbour hears of the change. */
    public void m_46672_(BlockPos pos, Block block) {
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos))) return;
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            m_8055_(n).m_60690_(this, n, block, pos, false);
        }
    }

    /**
     * Always true, where the game checks that the position's chunk is loaded.
     */
    public boolean m_46805_(BlockPos pos) { return true; }

    public boolean m_276867_(BlockPos pos) {
        // Any neighbour with a signal counts, without the game's check of which side the power is
        // sent to.
        for (Direction d : Direction.values()) if (m_8055_(pos.m_121945_(d)).signal() > 0) return true;
        return false;
    }

    /** A block event: a note block plays (Forge's NoteBlockEvent.Play first, cancellable). */
    public boolean m_7696_(BlockPos pos, Block block, int a, int b) {
        // Runs at once, only for note blocks and always with the harp sound, where the game queues
        // block events for each block to handle.
        if (!(block instanceof NoteBlock)) return false;
        if (MinecraftForge.EVENT_BUS.post(new NoteBlockEvent.Play(this, pos))) return false;
        printSound("minecraft:block.note_block.harp", pos);
        return true;
    }

    /**
     * Empty, so no tick is ever scheduled, unlike the game.
     */
    public void m_186460_(BlockPos pos, Block block, int delay) {}

    /** Plays a sound at the block: printed with where it plays. */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        printSound(sound.id(), pos);
    }

    private static void printSound(Object id, BlockPos pos) {
        host.Log.line("[sound] " + id + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
    }

    public boolean collides(AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++)
                    if (isSolid(m_8055_(new BlockPos(x, y, z)))) return true;
        return false;
    }

    /** Blocks that stop movement: all but air and the thin redstone pieces. */
    public static boolean isSolid(BlockState s) {
        Block b = s.m_60734_();
        return !s.m_60795_() && b != Blocks.WATER && !(b instanceof net.minecraft.world.level.block.LeverBlock || b instanceof net.minecraft.world.level.block.ButtonBlock
                || b instanceof net.minecraft.world.level.block.PressurePlateBlock || b instanceof net.minecraft.world.level.block.RedStoneWireBlock
                || b instanceof net.minecraft.world.level.block.RedstoneTorchBlock || b instanceof net.minecraft.world.level.block.DiodeBlock);
    }

    /** Rain reaches the position when it rains and no block stands above it. */
    public boolean isRainingAt(BlockPos pos) {
        if (!m_46471_()) return false;
        for (int y = pos.m_123342_() + 1; y < GROUND + 64; y++)
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) return false;
        return true;
    }
}
