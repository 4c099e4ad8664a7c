// Stand-in for Minecraft's vertex sorting choice passed with a projection matrix.
package com.mojang.blaze3d.vertex;

public final class VertexSorting {
    /** By distance to the origin. */
    public static final VertexSorting f_276450_ = new VertexSorting();
}
