// Stand-in for Minecraft's sound events: the ones the mod plays (some held as registry holders, as the game does).
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Plain unregistered sound events, unlike the game, which registers each one in the sound event
 * registry with its hearing range.
 */
public final class SoundEvents {
    public static final SoundEvent f_11736_ = SoundEvent.of("minecraft:block.beacon.activate");
    public static final SoundEvent f_11738_ = SoundEvent.of("minecraft:block.beacon.deactivate");
    public static final SoundEvent f_11880_ = SoundEvent.of("minecraft:block.conduit.activate");
    public static final SoundEvent f_11937_ = SoundEvent.of("minecraft:block.sand.break");
    public static final Holder.Reference<SoundEvent> f_12209_ = new Holder.Reference<>(SoundEvent.of("minecraft:block.note_block.bass"));
    public static final Holder.Reference<SoundEvent> f_12210_ = new Holder.Reference<>(SoundEvent.of("minecraft:block.note_block.bell"));
    public static final Holder.Reference<SoundEvent> f_12216_ = new Holder.Reference<>(SoundEvent.of("minecraft:block.note_block.chime"));
    public static final SoundEvent f_12230_ = SoundEvent.of("minecraft:entity.phantom.flap");
    public static final SoundEvent f_12374_ = SoundEvent.of("minecraft:block.fire.extinguish");
    public static final SoundEvent f_12376_ = SoundEvent.of("minecraft:block.respawn_anchor.charge");
    public static final SoundEvent f_144243_ = SoundEvent.of("minecraft:block.amethyst_block.chime");

    private SoundEvents() {}
}
