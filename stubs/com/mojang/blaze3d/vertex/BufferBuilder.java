// Stand-in for Minecraft's buffer builder: collects the vertices of one draw (transformed positions and colours).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private final List<Vector3f> positions = new ArrayList<>();
    private final Set<String> colours = new LinkedHashSet<>();
    private Vector3f pending;
    private String colour = "";

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (this.mode != null) throw new IllegalStateException("A draw is open already");
        this.mode = mode;
        this.format = format;
        positions.clear();
        colours.clear();
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        pending = pose.transformPosition(new Vector3f(x, y, z));
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        // The colour is kept only as ARGB hex text, whereas Minecraft's builder writes it as bytes
        // into the vertex data.
        colour = String.format(Locale.ROOT, "%02x%02x%02x%02x", (int) (a * 255), (int) (r * 255), (int) (g * 255), (int) (b * 255));
        return this;
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }

    @Override
    public void m_5752_() {
        positions.add(pending);
        colours.add(colour);
    }

    /** Ends the draw: one readable line with the mode, format, vertex count, extent and colours. */
    String end() {
        if (mode == null) throw new IllegalStateException("No draw is open");
        Vector3f min = new Vector3f(Float.MAX_VALUE), max = new Vector3f(-Float.MAX_VALUE);
        for (Vector3f p : positions) {
            min.min(p);
            max.max(p);
        }
        String s = String.format(Locale.ROOT, "draw %s %s: %d vertices", mode, format, positions.size());
        if (!positions.isEmpty()) {
            List<String> shown = colours.stream().limit(8).toList();
            s += String.format(Locale.ROOT, " from (%.2f, %.2f, %.2f) to (%.2f, %.2f, %.2f), colours #%s%s",
                    min.x, min.y, min.z, max.x, max.y, max.z, String.join(" #", shown),
                    colours.size() > 8 ? " and " + (colours.size() - 8) + " more" : "");
        }
        mode = null;
        return s;
    }
}
