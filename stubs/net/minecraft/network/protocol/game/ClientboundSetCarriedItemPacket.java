// Stand-in for Minecraft's packet that sets the client's selected hotbar slot.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetCarriedItemPacket(int slot) implements Packet<Object> {
    @Override
    public String toString() { return "set carried item " + slot; }
}
