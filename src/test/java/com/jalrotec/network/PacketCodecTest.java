/*
 * Checks the packet codecs at their limits by writing into a fresh FriendlyByteBuf and reading
 * back from the same buffer. A count over its limit is cut when written and refused when read, the
 * mode index becomes one signed byte, and an outline id list comes back cut to 128 entries.
 */
package com.jalrotec.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class PacketCodecTest {
    private static FriendlyByteBuf buf() { return new FriendlyByteBuf(Unpooled.buffer()); }

    @Test
    void countsAreCutOnWriteAndRefusedOnReadPastTheLimit() {
        FriendlyByteBuf b = buf();
        // Asking for 300 writes 256. The next line reads that same count back from b.
        assertEquals(256, PacketLimits.writeCount(b, 300, PacketLimits.MAX_ALLIES));
        assertEquals(256, PacketLimits.readCount(b, PacketLimits.MAX_ALLIES));
        // The count is written directly with m_130130_, not through writeCount, so a value one
        // past the limit reaches readCount.
        FriendlyByteBuf over = buf().m_130130_(PacketLimits.MAX_OUTLINE_MARKS + 1);
        assertThrows(IllegalArgumentException.class, () -> PacketLimits.readCount(over, PacketLimits.MAX_OUTLINE_MARKS));
        FriendlyByteBuf negative = buf().m_130130_(-1);
        assertThrows(IllegalArgumentException.class, () -> PacketLimits.readCount(negative, 10));
    }

    @Test
    void modeIndexTravelsAsOneSignedByte() {
        ByteBuf raw = Unpooled.buffer();
        FriendlyByteBuf b = new FriendlyByteBuf(raw);
        SetModePacket.encode(new SetModePacket(200), b);
        // 200 does not fit a signed byte, so it is read back as 200 - 256 = -56.
        assertEquals(1, raw.readableBytes());
        assertEquals(-56, SetModePacket.decode(b).modeIndex());
    }

    @Test
    void outlineListRoundTripsCutToItsLimit() {
        List<UUID> ids = new ArrayList<>();
        for (int i = 0; i < 130; i++) ids.add(UUID.randomUUID());
        FriendlyByteBuf b = buf();
        ScanOutlinePacket.encode(new ScanOutlinePacket(true, ids, true), b);
        ScanOutlinePacket back = ScanOutlinePacket.decode(b);
        // Of the 130 ids, only the first 128 come back, in order, and both flags survive.
        assertEquals(new ScanOutlinePacket(true, ids.subList(0, 128), true), back);
    }
}
