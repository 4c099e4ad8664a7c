// Stand-in for Minecraft's sound packet to one client.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public record ClientboundSoundPacket(Holder<SoundEvent> sound, double x, double y, double z) implements Packet<Object> {
    /**
     * Source, volume, pitch and seed are dropped here; Minecraft's packet keeps them.
     */
    public ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z,
                                  float volume, float pitch, long seed) {
        this(sound, x, y, z);
    }

    @Override
    public String toString() { return "sound " + sound.m_203334_().id() + String.format(java.util.Locale.ROOT, " at %.1f %.1f %.1f", x, y, z); }
}
