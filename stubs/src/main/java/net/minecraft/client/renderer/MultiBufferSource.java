// Stand-in for Minecraft's MultiBufferSource: a vertex sink per render type, plus a counting source.
package net.minecraft.client.renderer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Draws nothing; counts the vertices emitted into each render type. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Counter> buffers = new LinkedHashMap<>();

        public BufferSource() {}

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new Counter());
        }

        /** Vertices emitted into all types. */
        public int vertices() {
            int n = 0;
            for (Counter c : buffers.values()) n += c.vertices;
            return n;
        }

        /** Vertices emitted into one type (0 if it was never asked for). */
        public int vertices(RenderType type) {
            Counter c = buffers.get(type);
            return c == null ? 0 : c.vertices;
        }

        /** Vertex counts by render type name, in the order the types were first asked for. */
        public Map<String, Integer> counts() {
            Map<String, Integer> m = new LinkedHashMap<>();
            for (Map.Entry<RenderType, Counter> e : buffers.entrySet())
                m.merge(e.getKey().toString(), e.getValue().vertices, Integer::sum);
            return Collections.unmodifiableMap(m);
        }

        /** Forgets all counts. */
        public void reset() { buffers.clear(); }

        private static final class Counter implements VertexConsumer {
            int vertices;

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices++;
                return this;
            }

            @Override
            public VertexConsumer setColor(int r, int g, int b, int a) { return this; }

            @Override
            public VertexConsumer setUv(float u, float v) { return this; }

            @Override
            public VertexConsumer setOverlay(int overlay) { return this; }

            @Override
            public VertexConsumer setLight(int light) { return this; }

            @Override
            public VertexConsumer setNormal(float nx, float ny, float nz) { return this; }
        }
    }
}
