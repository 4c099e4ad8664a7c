/*
 * Guards counted lists in packet buffers: the writer clamps the count to a limit and the reader
 * rejects anything outside zero to that limit, so both ends keep the same bound.
 */
package com.jalrotec.network;

import net.minecraft.network.FriendlyByteBuf;

/**
 * 网络包条目计数工具：对单包条目数量设上限。
 */
public final class PacketLimits {

    /** 扫描轮廓单包最多条数 */
    public static final int MAX_OUTLINE_MARKS = 128;
    /** 友军 UUID 列表上限 */
    public static final int MAX_ALLIES = 256;

    private PacketLimits() {}

    /** 读取并校验包内条目计数。 */
    public static int readCount(FriendlyByteBuf buf, int max) {
        int n = buf.m_130242_();
        if (n < 0 || n > max) {
            throw new IllegalArgumentException(
                    "Invalid entry count: " + n);
        }
        return n;
    }

    /** 写入计数（截到上限，配合 readCount 双端一致）。 */
    public static int writeCount(FriendlyByteBuf buf, int size, int max) {
        // The caller must write exactly the returned n entries; size 300 with max 256 writes 256
        // and the rest are dropped.
        int n = Math.min(size, max);
        buf.m_130130_(n);
        return n;
    }
}
