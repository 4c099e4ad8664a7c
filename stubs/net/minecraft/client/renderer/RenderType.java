// Stand-in for Minecraft's render type: the state pieces it sets up around a draw.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexFormat;

/**
 * Unlike Minecraft's render type, this stub ignores the name, vertex format, mode, buffer size and
 * both flags.
 */
public class RenderType extends RenderStateShard {
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(setup, clear);
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                () -> state.shards.forEach(RenderStateShard::m_110185_), () -> state.shards.forEach(RenderStateShard::m_110188_));
    }

    public static final class CompositeState {
        final List<RenderStateShard> shards;

        CompositeState(List<RenderStateShard> shards) { this.shards = shards; }

        public static Builder m_110628_() { return new Builder(); }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            /**
             * Shards run in call order, and repeating a kind adds another; Minecraft's builder
             * keeps one shard per kind in a fixed order.
             */
            private Builder add(RenderStateShard s) {
                shards.add(s);
                return this;
            }

            public Builder m_173292_(RenderStateShard shader) { return add(shader); }

            public Builder m_110673_(RenderStateShard line) { return add(line); }

            public Builder m_110669_(RenderStateShard layering) { return add(layering); }

            public Builder m_110685_(RenderStateShard transparency) { return add(transparency); }

            public Builder m_110675_(RenderStateShard output) { return add(output); }

            public Builder m_110687_(RenderStateShard writeMask) { return add(writeMask); }

            public Builder m_110661_(RenderStateShard cull) { return add(cull); }

            public Builder m_110663_(RenderStateShard depthTest) { return add(depthTest); }

            /** Ends the state; an outline pass is not modelled. */
            public CompositeState m_110691_(boolean outline) { return new CompositeState(List.copyOf(shards)); }
        }
    }
}
